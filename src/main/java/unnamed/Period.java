package unnamed;

public interface Period extends Comparable {
}
