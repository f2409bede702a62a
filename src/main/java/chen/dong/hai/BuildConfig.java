package chen.dong.hai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
