package unnamed;

import java.util.ArrayList;

public interface PeriodPoints {
    void buildPoints();
    ArrayList getPoints();
}
