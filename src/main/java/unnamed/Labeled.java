package unnamed;

public interface Labeled {

	boolean isEnabled();
	boolean isVisible();

	String getTitle();
	String getName();
	String getDescription();
}
