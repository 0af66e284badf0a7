package unnamed;

/** The table of an entity (the same as TableInfo.get). */
public final class TableInfos {
    private TableInfos() {
    }

    public static TableInfo get(Class<?> entity) {
        return TableInfo.get(entity);
    }
}
