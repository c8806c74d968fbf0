/*
 * Abstract chart panel base that init wires to a context, a host and a new ChartDialog built
 * around this panel. Frame, title, topic and help lookups read those fields, so they need init to
 * have run first.
 */
package unnamed;

import java.awt.Frame;

/**
 * 面板基类：保存上下文、宿主和帮助键，提供尺寸、所属窗口及上下文帮助。
 */
public abstract class FormPanel2 implements ChartDialog2 {
    public String key;
    public AppContext context;
    public AppContext2 host;
    public ChartDialog window;
    public boolean visible = true;
    public boolean valid = true;
    public ToggleAction[] rows;

    /**
     * 执行初始化动作，接收上下文参数。
     */
    public void init(AppContext context, AppContext2 host) {
        this.context = context;
        this.host = host;
        // init resets key, so a subclass must assign its help key after init for getTopicId and
        // hasData to use it.
        this.key = "";
        this.window = new ChartDialog(context, this);
    }

    /**
     * 返回宽度（850）。
     */
    public int getWidth() {
        // The size is fixed at 850 by 650 regardless of content.
        return 850;
    }

    /**
     * 返回高度（650）。
     */
    public int getHeight() {
        return 650;
    }

    /**
     * 返回宿主的所属窗口。
     */
    public Frame getFrame() {
        return host.getOwnerFrame();
    }

    public String getChartTitle() {
        return host.getVersion();
    }

    /**
     * 显示窗口（若已创建）。
     */
    public void closeChart() {
        if (window != null) {
            window.show();
        }
    }

    public boolean isEmpty() {
        // Returns the visible flag, which starts true.
        return visible;
    }

    /**
     * 判断 rows 是否非空。
     */
    public boolean isReady() {
        // False for both a null and an empty rows array.
        return (rows != null && rows.length != 0);
    }

    /**
     * 获取所有数据行。
     */
    public ToggleAction[] getRows() {
        return rows;
    }

    /**
     * 返回 key 对应的上下文帮助。
     */
    public String getTopicId() {
        return context.getContextHelp(key);
    }

    /**
     * 判断 key 是否有上下文帮助。
     */
    public boolean hasData() {
        return context.hasContextHelp(key);
    }

    public Boolean isContextEnabled() {
        return HelpDialog.TRUE_VALUE;
    }
}
