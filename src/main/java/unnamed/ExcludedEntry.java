package unnamed;

public interface ExcludedEntry {
}
