package unnamed;

/**
 * ColumnDefinition is <code>final class</code> class.
 *
 */

public final class ColumnDefinition {

    /**
     * NONE is <code>public static final String</code> object.
     */
    public static final String NONE = null;

    /**
     * key is <code>String</code> object.
     */
    private String key;

    /**
     * title is <code>String</code> object.
     */
    private String title;

    /**
     * width is <code>int</code> object.
     */
    private int width;

    /**
     * defaultWidth is <code>int</code> object.
     */
    private int defaultWidth;

    /**
     * sortable is <code>boolean</code> object.
     */
    private boolean sortable;

    /**
     * tooltip is <code>String</code> object.
     */
    private String tooltip;

    /**
     * heading
     */
    private String heading;

    /**
     * pixelWidth
     */
    private int pixelWidth;

    /**
     * preferredWidth
     */
    private int preferredWidth;

    /**
     * visible
     */
    private boolean visible;

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param defaultWidth <code>int</code> the default width of the column
     */
    public ColumnDefinition(String title, int width, int defaultWidth) {
        // NONE has type String, so this call picks the key-taking five-argument constructor and
        // not the pixelWidth one. Sortable defaults to true.
        this(NONE, title, width, defaultWidth, true);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     */
    public ColumnDefinition(String title, int width, int defaultWidth, boolean sortable) {
        // "_no_value_" and -99999 mean "unset". The getters then fall back to the title, the width
        // or the default width.
        this(NONE, title, width, defaultWidth, sortable, "_no_value_",
            "_no_value_", -99999, -99999, true);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param pixelWidth
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     */
    public ColumnDefinition(String title, int width, int pixelWidth,
        int defaultWidth, boolean sortable) {
        // Only pixelWidth is set here; preferredWidth stays unset, so getPreferredWidth returns
        // defaultWidth.
        this(NONE, title, width, defaultWidth, sortable, "_no_value_",
            "_no_value_", pixelWidth, -99999, true);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param key <code>String</code> column key
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     */
    public ColumnDefinition(String key, String title, int width,
        int defaultWidth, boolean sortable) {
        this(key, title, width, defaultWidth, sortable, "_no_value_",
            "_no_value_", -99999, -99999, true);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param key <code>String</code> column key.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param pixelWidth
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     */
    public ColumnDefinition(String key, String title, int width,
        int pixelWidth, int defaultWidth, boolean sortable) {

        this(key, title, width, defaultWidth, sortable, "_no_value_",
            "_no_value_", pixelWidth, -99999, true);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param key <code>String</code> column key.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     * @param visible
     */
    public ColumnDefinition(String key, String title, int width,
        int defaultWidth, boolean sortable, boolean visible) {

        this(key, title, width, defaultWidth, sortable, "_no_value_",
            "_no_value_", -99999, -99999, visible);
    }

    /**
     * Creates <code>ColumnDefinition</code> object.
     * @param key <code>String</code> column key.
     * @param title <code>String</code> column title
     * @param width <code>int</code> the column width
     * @param defaultWidth <code>int</code> the default width of the column
     * @param sortable <code>boolean</code> sorting capabilities flag
     */
    public ColumnDefinition(String key, String title, int width,
        int defaultWidth, boolean sortable, String tooltip,
        String heading, int pixelWidth, int preferredWidth, boolean visible) {

        // The constructors above all end here. Every field is stored exactly as passed, including
        // the unset markers.
        this.key = key;
        this.title = title;
        this.width = width;
        this.defaultWidth = defaultWidth;
        this.sortable = sortable;
        this.tooltip = tooltip;
        this.heading = heading;
        this.pixelWidth = pixelWidth;
        this.preferredWidth = preferredWidth;
        this.visible = visible;
    }

    /**
     * Builds the width key prefix for the given module.
     * @param context <code>AppContext</code> context.
     * @param widthKey <code>String</code> widthKey.
     * @return <code>String</code> the key prefix
     */
    public static synchronized String buildWidthKey(AppContext context, String widthKey) {
        // The result is the id prefix for widthKey followed by "width."; callers append the column
        // name to it.
        StringBuffer sb = new StringBuffer();
        sb.append(AppContext.getIdPrefix(widthKey));
        sb.append("width.");
        return sb.toString();
    }

    /**
     * Returns column key.
     * @return <code>String</code> column key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Returns column title.
     * @return <code>String</code> column title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns column width.
     * @return <code>int</code> column width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns column default width.
     * @return <code>int</code> column default width.
     */
    public int getDefaultWidth() {
        return defaultWidth;
    }

    /**
     * Returns true if column is sortable.
     * @return <code>boolean</code> true if column is sortable.
     */
    public boolean isSortable() {
        return sortable;
    }

    /**
     * get column tooltip
     * @return tooltip <code>String</code>
     */
    public String getTooltip() {
        // With no tooltip set, the title is used with every leading "*\n" removed, e.g.
        // "*\n*\nName" gives "Name". The title must not be null then.
        if ("_no_value_".equals(tooltip)) {
            String ret = getTitle();
            while (ret.startsWith("*\n")) {
                ret = ret.substring("*\n".length());
            }
            return ret;
        }
        return tooltip;
    }

    /**
     * Returns column heading, the title if none is set.
     * @return <code>String</code> column heading.
     */
    public String getHeading() {
        // The heading falls back to the title.
        if ("_no_value_".equals(heading)) {
            return getTitle();
        }
        return heading;
    }

    /**
     * Returns scaled column width.
     * @return <code>int</code> scaled column width.
     */
    public int getScaledWidth() {
        // pixelWidth wins over width when set. The result is scaled by 0.72 and truncated, e.g.
        // 150 gives 108.
        if (pixelWidth == -99999) {
            return (int) (getWidth() * 0.72);
        }
        else {
            return (int) (pixelWidth * 0.72);
        }
    }

    /**
     * Returns column preferred width.
     * @return <code>int</code> preferred width
     */
    public int getPreferredWidth() {
        // The preferred width falls back to the default width.
        if (preferredWidth == -99999) {
            return getDefaultWidth();
        }
        else {
            return preferredWidth;
        }
    }

    /**
     * Returns true if column is visible.
     * @return <code>boolean</code> true if the column is visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns column title.
     * @return <code>String</code> column title.
     */
    public String toString() {
        return title;
    }
}
