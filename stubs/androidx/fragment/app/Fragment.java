package androidx.fragment.app;

import java.util.UUID;

/** Stand-in for androidx.fragment's Fragment (AAR-only): its unique id. */
public class Fragment {
    public String mWho = UUID.randomUUID().toString();
}
