package unnamed;

public interface PeriodPoints {
}
