package unnamed;

/** A plugin the registrant names; nothing shows more of it than its place: a ChannelPlugin. */
public final class PostSharedPreferencesPlugin extends ChannelPlugin {
}
