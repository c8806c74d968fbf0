package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;

public class ObservableHubTest {

    @Test
    public void keyChangeReachesKeyAndGlobalObserversOnly() {
        ObservableHub hub = new ObservableHub();
        final List seen = new ArrayList();
        hub.addKeyObserver("NAME", (o, arg) -> seen.add("name"));
        hub.addKeyObserver("AMOUNT", (o, arg) -> seen.add("amount"));
        hub.addGlobalObserver((o, arg) -> seen.add("global"));
        hub.markChanged("NAME");
        hub.notifyAllKeys();
        assertEquals(2, seen.size());
        assertEquals(true, seen.contains("name") && seen.contains("global"));
        hub.notifyAllKeys();
        assertEquals(2, seen.size());
    }
}
