package app.files;

/**
 * Holder of the shared {@link FileUtils} instance.
 */
public abstract class FileOps {
    /**
     * One shared instance, passed where ensureDirectory expects a FileUtils argument.
     */
    public static final FileUtils Companion = new FileUtils();
}
