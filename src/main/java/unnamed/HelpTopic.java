package unnamed;

/**
 * Context-help topic of a window: AppContext.createHelpButton shows a help
 * button for it when it has data.
 */
public interface HelpTopic {
	public String getTopicId();
	public boolean hasData();
	public Boolean isContextEnabled();
}
