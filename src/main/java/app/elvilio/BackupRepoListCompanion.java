package app.elvilio;

/** BackupRepoList's companion, handing out its shared serializer. */
public class BackupRepoListCompanion {
    public kotlinx.serialization.KSerializer serializer() {
        return BackupRepoListSerializer.INSTANCE;
    }
}
