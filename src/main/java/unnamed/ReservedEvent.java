package unnamed;

public interface ReservedEvent {
}
