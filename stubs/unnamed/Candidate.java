package unnamed;

/** Stand-in for the library class that a CandidateRanker ranks (renamed into this package): a type only. */
public class Candidate {
}
