/*
 * Orders candidates against a reference candidate by a subclass-supplied score, highest first, and
 * returns the top one. bounds is left to subclasses and is not called in this class.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CandidateRanker {
    public static final String TAG = "";

    public abstract float score(Candidate candidate, Candidate otherCandidate);
    public abstract Rect bounds(Candidate textCandidate, Candidate focusedCandidate);

    // Sorts the candidates by descending score against otherCandidate
    public List<Candidate> sortByScore(List<Candidate> candidates, final Candidate otherCandidate) {
        // With no reference candidate there is nothing to score against, so the list comes back in
        // its original order.
        if (otherCandidate == null) {
            return candidates;
        }

        // Sorts the caller's list in place and returns that same list. Each comparison makes two
        // score calls.
        Collections.sort(candidates, new Comparator<Candidate>() {
            @Override
            public int compare(Candidate lhs, Candidate rhs) {
                float sl = score(lhs, otherCandidate);
                float sr = score(rhs, otherCandidate);
                // The arguments are swapped so that higher scores come first. With lhs scoring 0.9
                // and rhs 0.4, Float.compare(0.4, 0.9) is negative, so lhs is placed ahead.
                return Float.compare(sr, sl);
            }

        });

        return candidates;
    }

    public Candidate best(List<Candidate> myCandidates, Candidate otherCandidate) {
        List<Candidate> sortedElements = sortByScore(myCandidates, otherCandidate);
        Log.i(TAG, StringDecoder.decode("").intern() + otherCandidate);
        Log.i(TAG, StringDecoder.decode("").intern() + sortedElements);
        // Takes the first element, so an empty list throws IndexOutOfBoundsException. With a null
        // reference candidate the result is simply the first input element.
        return sortedElements.get(0);
    }
}
