package unnamed;

public interface NamedValue {
}
