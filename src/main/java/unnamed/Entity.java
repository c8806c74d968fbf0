package unnamed;

import java.util.List;

public interface Entity {
    List getEventList();
}
