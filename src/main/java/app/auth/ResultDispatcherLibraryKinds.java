package app.auth;

/**
 * Library code that R8 merged into ResultDispatcher, moved out of it as it stood in the first commit: the
 * two-argument constructor (case 11), which an AndroidX activity-result helper builds from its own scrambled
 * types (S1.j, p0.Y_2); no branch of onActivityResult handles that case. No app code calls it, and the types stand
 * under scrambled names no registry serves here, so this file stays out of the build
 * (build/not-compiling.txt).
 */
final class ResultDispatcherLibraryKinds {
    private ResultDispatcherLibraryKinds() {
    }

    /** ResultDispatcher's library part as it stood. */
    public static final class ResultDispatcher {
        public final int caseIndex;

        public final Object target;

        public ResultDispatcher(S1.j value, p0.Y_2 extra) {
            caseIndex = 11;
            this.target = value;
        }
    }
}
