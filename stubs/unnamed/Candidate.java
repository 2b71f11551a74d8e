package unnamed;

/** A candidate that a CandidateRanker ranks. */
public class Candidate {
}
