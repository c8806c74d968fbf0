package unnamed;

public interface NamedValue {
    Object getValue();
    void setValue(Object value);
}
