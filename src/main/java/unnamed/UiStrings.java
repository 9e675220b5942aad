/*
 * Static holder for the application's Chinese UI text, the default font with its line height, and
 * a lazily filled cache of Command objects. A command code indexes both the label row
 * commandLabels[0] and the commands array, so valid codes run from 0 to 14. attachCommand must run
 * for a code before getCommand or detachCommand can find a Command for it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class UiStrings {
    private static Command[] commands;
    
    /**
     * There is a single row of labels, always read through row index 0, and its length sets the
     * size of the command cache.
     */
    private static final String[][] commandLabels = new String[][]{{"返回", "确认", "删除", "删除全部", "说明", "关于", "退出", "清除", "历史", "书签", "加入书签", "取消", "切换输入法", "查找", "自动查找/手动查找"}};
    public static final String[] helpTitles = new String[]{"程序使用说明", "朗文辞典代号表"};
    public static final String[] helpLabel = new String[]{"说明"};
    public static final String[] historyLabel = new String[]{"历史查找"};
    public static final String[] bookmarkAddedMessage = new String[]{"此字汇已成功加入书签!"};
    public static final String[] bookmarkFullMessage = new String[]{"书签容量已满，加入此字汇会删除书签中最早一笔记录。\n\n请问是否确定要加入新书签?"};
    public static final String[] bookmarkLabel = new String[]{"书签"};
    public static final String[] outOfMemoryMessage = new String[]{"內存不足!"};
    public static final String[] warningTitle = new String[]{"警告"};
    public static final String[] searchLabel = new String[]{"查找"};
    public static final String[] bookmarkTitle = new String[]{"书签"};
    
    public static final String[] versionText = new String[]{"Alpha 0.9.3 "};
    public static final String[] productName = new String[]{"XLex移动双向词典™"};
    public static final String[] subtitle = new String[]{"(英汉对照)"};
    public static final String[] copyrightLine1 = new String[]{"(©1999 Pearson "};
    public static final String[] copyrightLine2 = new String[]{"Education China)"};
    public static final String[] copyrightText = new String[]{"示例公司版权所有"};
    public static final String[] dictionaryName = new String[]{"内置朗文十万词词典"};
    public static final String[] websiteUrl = new String[]{"www.vendor.example"};
    
    public static final Command attachCommand(Displayable target, int code) {
        int n = 0;
        // Each code's Command is built once and then reused, so every screen that attaches the
        // same code shares one instance.
        Command command = commands[code];
        if (command == null) {
            // Type 1 is Command.SCREEN, and the priority is 0, taken from n.
            command = new Command(commandLabels[n][code], 1, n);
            commands[code] = command;
        }
        target.addCommand(command);
        return command;
    }
    
    public static final Command getCommand(int code) {
        // Returns null for any code that attachCommand has not yet handled.
        return commands[code];
    }

    public static final void detachCommand(Displayable target, int code) {
        target.removeCommand(commands[code]);
    }

    static {
        font = Font.getDefaultFont();
        // Line spacing used by the panels that lay out rows, taken from the default font's height.
        lineHeight = UiStrings.font.getHeight();
        // Indexed by keypad digit; keys 0 and 1 carry no letters.
        keypadLetters = new String[]{"", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
        codeTags = new String[]{"///the", "///to-v", "///obj"};
        markers = new String[]{" /~/ ", " /!/ ", " /@/ "};
        (new String[1])[0] = "XLex移动双向词典";
        (new String[1])[0] = "请稍候...";
        String[] lookupModeNames = {"自动查找", "手动查找"};
        String[] helpTexts = {"在主画面按任一数字键可开启输入视窗。\n输入完成後按「确定」键，可进入解释画面。\n用「上／下」方向键可上下选择所要浏览的资料。\n按「清除」可删除输入区最後一个字母。\n若要观看之前查找过的单字，可进入选单内的「历史」选项。\n若要查看之前所设定的书签，可进入选单内的「书签」选项。",
                "若解释资料超过一页，可使用按「上下」键做上下翻页。使用「左右」键可以反白某一条解释。\n若解释有反白的话，按确定可以做交叉查找，否则就返回主画面。\n若想记录此笔资料以便日後方便查找的话，可选择「加入书签」选单功能，将其记录起来，书签的总数为15笔。",
                "使用「上下」键来选择所要浏览的资料，按确定即直接跳至此笔资料。",
                "使用「上下」键选择所要浏览的资料，按「确定」即直接跳至此笔资料。\n若要删除书签，请选择欲删除的书签，再进入选单内选择「删除」。\n选择「删除全部」则会删除全部的书签。删除操作将无法复原。"};
        // commandLabels is set up before this block because it appears earlier in the source, so
        // the cache gets one slot for each of the 15 labels.
        commands = new Command[commandLabels[0].length];
    }
    public static final int lineHeight;
    public static final String[] keypadLetters;
    public static Font font;
    public static int currentIndex;
    public static final String[] codeTags;
    public static final String[] markers;

}
