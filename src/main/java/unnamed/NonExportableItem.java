package unnamed;

public interface NonExportableItem {
}
