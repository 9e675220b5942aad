package unnamed;

//-------------------------------------------------------------------------
public final class HelpText 
//-------------------------------------------------------------------------
{
	//----------------------------------------------------------------------------
	/**
	 * 调用帮助信息
	 */
	public static String[] helpIntro = new String[]{
		"在主画面按任一数字",
		"键可开启输入窗口。",
		"输入完成后按「确定",
		"」键，可进入解释画",
		"面。用「上下」方向",
		"键可上下选择所要浏", "览的资料。", "按「清除」可删除输",
		"入区的资料以便重新", "输入。", "若查找的解释资料超",
		"过一页，可使用「上",
		"下」键做上下翻页，", "使用按键「*」和「", "#」在解释资料中可",
		"以反白部分解释。若",
		"解释可反白的话，按", "确定可以做交叉查找", "，否则就返回主画面",
		"。若要观看之前查找", "过的单字，可进入选",
		"单内的「历史」选项", "。若要查看之前所设",
		"定的书签，可进入选", "单内的「书签」选项", "。"
	};


	//----------------------------------------------------------------------------
	/**
	 * 调用帮助信息
	 */
	public static String[] helpSearch = new String[]{
		"若解释资料超过一页，",
		"可使用按「上下」键",
		"做上下翻页。 使用", "按键「*」和「#」",
		"在解释资料中可以反",
		"白某一条解释。若解", "释有反白的话，按确",
		"定可以做交叉查找，", "否则就返回主画面。",
		"若想记录此笔资料以",
		"便日后方便查找的话",
		"，可选择「加入书签", "」选单功能，将其记",
		"录起来，书签的总数", "为15笔。"
	};	

	//-------------------------------------------------------------------------
	/**
	 * 浏览书签里调用帮助信息
	 */	
    public static String[] helpBrowse = new String[]{
	"使用「上下」键来选",
	"择所要浏览的资料，",
	"按确定即直接跳至此", "笔资料"
	};	

	//----------------------------------------------------------------------------
	/**
	 * 删除书签里调用帮助信息
	 */		
    public static String[] helpBookmarkDelete = new String[]{
	"使用「上下」键选择",
	"所要浏览的资料，按",
	"「确定」即直接跳至", "此笔资料。",
	"若要删除书签，请选",
	"择欲删除的书签，再",
	"进入选单内选择「删",
	"除」。选择「删除全", "部」则会删除全部的",
	"书签。删除操作将无", "法复原。"
			};

    //-------------------------------------------------------------------------
 	/**
 	 * 词典中常用的缩略语
 	 */
	 public static String[] abbreviationLabels = {
		"\u672C\u8F9E\u5178\u6240\u7528\u7684\u8BF4\u660E\u6027", // section
		"\u7565\u8BED",
		"\u3010\u4F1A\u3011\u4F1A\u8BA1",   // Accounting
		"\u3010\u7F8E\u3011\u7F8E\u56FD\u82F1\u8BED ", // American English
		"\u3010\u6FB3\u3011\u6FB3\u5927\u5229\u4E9A\u82F1\u8BED ", // Australian English
		"\u3010\u5723\u7ECF\u3011\u5723\u7ECF\u7528\u8BED ", // Bible
		"\u3010\u82F1\u3011\u82F1\u56FD\u82F1\u8BED ", // British English
		"\u3010\u52A0\u3011\u52A0\u62FF\u5927\u82F1\u8BED ", // Canadian English
		"\u3010\u52A0\u52D2\u6BD4\u3011\u52A0\u52D2\u6BD4\u82F1", "\u8BED ", // Caribbean English
		"\u3010\u5546\u3011\u5546\u4E1A\u3001\u94F6\u884C\u4E1A", "\u3001\u91D1\u878D\u3001\u4FDD\u9669 ", // commerce, banking, finance and insurance
		"\u3010\u8BA1\u7B97\u673A\u3011\u8BA1\u7B97\u673A ", // Computing
		"\u3010\u8D2C\u3011\u8D2C\u4E49 ", // depreciatory
		"\u3010\u65B9\u8A00\u3011\u65B9\u8A00 ", // dialect
		"\u3010\u7ECF\u3011\u7ECF\u6D4E\u5B66\u3001\u8D22\u653F", "\u5B66\u3001\u7BA1\u7406 ", // economics, finance and management
		"\u3010\u5A49\u3011\u59D4\u5A49\u7528\u8BED ", // euphemism
		"\u3010\u6B63\u5F0F\u3011\u6B63\u5F0F\u7528\u8BED", // formal usage
		"\u3010\u6CD5\u3011\u6CD5\u8BED ", // French
		"\u3010\u5FB7\u3011\u5FB7\u8BED ", // German
		"\u3010\u5E7D\u3011\u5E7D\u9ED8\u8BED ", // humorous
		"\u3010\u5370\u3011\u5370\u5EA6\u82F1\u8BED", // Indian English
		"\u3010\u5DE5\u3011\u5DE5\u4E1A ", // industry
		"\u3010\u975E\u6B63\u5F0F\u3011\u975E\u6B63\u5F0F\u7528", "\u8BED", // informal usage
		"\u3010\u7231\u5C14\u5170\u3011\u7231\u5C14\u5170\u82F1", "\u8BED", // Irish English
		"\u3010\u610F\u3011\u610F\u5927\u5229\u8BED ", // Italian
		"\u3010\u62C9\u4E01\u3011\u62C9\u4E01\u8BED", // Latin
		"\u3010\u5F8B\u3011\u6CD5\u5F8B\u7528\u8BED ", // law
		"\u3010\u6587\u3011\u6587\u5B66\u7528\u8BED ", // literature
		"\u3010\u533B\u3011\u533B\u5B66\u7528\u8BED ", // medicine
		"\u3010\u6D77\u3011\u822A\u6D77\u7528\u8BED ", // nautical
		"\u3010\u4E0D\u89C4\u8303\u3011\u4E0D\u89C4\u8303 ", // nonstandard
		"\u3010\u4E0D\u6807\u51C6\u3011\u7528\u6CD5 ", // nonstandard usage
		"\u3010\u65B0\u897F\u5170\u3011\u65B0\u897F\u5170\u82F1", "\u8BED ", // New Zealand English
		"\u3010\u8FC7\u65F6\u3011\u8001\u5F0F\u7528\u6CD5 ", // obsolete
		"\u3010\u65E7\u3011\u65E7\u7528\u6CD5 ", // old-fashioned use
		"\u3010\u5DF4\u3011\u5DF4\u57FA\u65AF\u5766\u82F1\u8BED ", // Pakistani English
		"\u3010\u8BD7\u3011\u8BD7\u6B4C\u7528\u8BED ", // poetic 
		"\u3010\u5938\u5F20\u3011\u5938\u5F20\u7528\u6CD5 ", // pompous use
		"\u3010\u7F55\u3011\u7F55\u89C1\u7528\u6CD5 ", // rare use
		"\u3010\u5357\u975E\u3011\u5357\u975E\u82F1\u8BED ", // South African English
		"\u3010\u82CF\u683C\u5170\u3011\u82CF\u683C\u5170\u82F1", "\u8BED ", // Scottish English
		"\u3010\u4FDA\u3011\u4FDA\u8BED ", // slang
		"\u3010\u897F\u3011\u897F\u73ED\u7259\u8BED ", // Spanish
		"\u3010\u8BC1\u3011\u8BC1\u5238\u4EA4\u6613 ", // stock exchange
		"\u3010\u8BB3\u3011\u7981\u5FCC\u8BED ", // taboo
		"\u3010\u5546\u6807\u3011\u5546\u6807 ", // trade mark
		"\u3010\u672F\u8BED\u3011\u6280\u672F\u7528\u8BED ", // technology
		"\u3010\u8FD0\u3011\u8FD0\u8F93",
		// abbreviations:
		"\u672C\u8F9E\u5178\u6240\u7528\u7684\u7F29\u7565\u8BED ", // section
		"adj adjective \u5F62\u5BB9\u8BCD", // adjective
		"adv adverb \u526F\u8BCD", // adverb
		"& and \u548C, \u53CA, \u4E0E", // and
		"conj conjunction \u8FDE\u63A5", "\u8BCD", // conjunction
		"e.g. for example \u4F8B\u5982", // for example
		"esp. especially \u5C24\u6307, ", "\u5C24", // especially
		"etc. etcetera; and so ", "on \u7B49\u7B49", // and so on
		"interj interjection \u611F", // interjection
		"\u53F9\u8BCD", // interjection
		"n noun\u540D\u8BCD", // noun
		"pass. passive \u88AB\u52A8", // passive
		"\uFF08\u8BED\uFF09\u6001", // passive
		"phr v phrasal verb ", "\u7247[\u77ED]\u8BED\u52A8\u8BCD", // phrasal verb
		"pl. plural \u590D\u6570", // plural
		"prep preposition \u4ECB\u8BCD", ",\u524D\u7F6E\u8BCD", // preposition
		"pron pronoun \u4EE3\uFF08\u540D", "\uFF09\u8BCD", // pronoun
		"sbdy. somebody \u67D0\u4EBA", // someone
		"sing. singular \u5355\u6570", // singular
		"sthg. something \u67D0\u7269", // something
		"v verb\u52A8\u8BCD ", // verb
		" ", // blank
		"\u8BED\u6CD5\u4EE3\u53F7\u8868", // grammatical symbol definitions 
		"[A] \u6027\u8D28\u5F62\u5BB9\u8BCD, ",
		"\u5373\u901A\u5E38\u53EA\u7528\u4E8E\u88AB\u4FEE\u9970", "\u540D\u8BCD\u4E4B\u524D\u7684\u5F62\u5BB9\u8BCD\u3002",
		"[C] \u53EF\u6570\u540D\u8BCD, ",
		"\u5373\u53EF\u4EE5\u8BA1\u6570\u5E76\u6709\u590D\u6570", "\u5F62\u5F0F\u7684\u540D\u8BCD\u3002",
		"[F] \u8868\u8BED\u5F62\u5BB9\u8BCD, ",
		"\u5373\u53EA\u7528\u4E8E\u88AB\u4FEE\u9970\u540D", "\u8BCD\u4E4B\u540E\u7684\u5F62\u5BB9\u8BCD, ",
		"\u901A\u5E38\u7F6E\u4E8E\u52A8\u8BCD be ", "\u6216\u522B\u7684\u6807\u6709 [L] ",
		"\u4EE3\u53F7\u7684\u52A8\u8BCD\u4E4B\u540E\u3002",
		"[I] \u4E0D\u53CA\u7269\u52A8\u8BCD, ",
		"\u5373\u6CA1\u6709\u76F4\u63A5\u53D7\u8BCD [\u5BBE",
		"\u8BED] \u7684\u52A8\u8BCD\u3002",
		"[L] \u8054\u7CFB\u52A8\u8BCD, ",
		"\u5373\u540E\u9762\u8DDF\u7528\u548C\u4E3B\u8BCD\u6709",
		"\u5173\u7684\u540D\u8BCD\u6216\u5F62\u5BB9\u8BCD\u8865",
		"\u8DB3\u8BED\u7684\u52A8\u8BCD\u3002 be \u662F",
		"\u6700\u901A\u7528\u7684\u8054\u7CFB\u52A8\u8BCD,",
		"\u4F46\u8FD8\u6709\u82E5\u5E72\u522B\u7684\u8054\u7CFB",
		"\u52A8\u8BCD\u3002",
		"[P] \u590D\u6570\u540D\u8BCD, ",
		"\u5373\u53EA\u540C\u590D\u6570\u52A8\u8BCD\u6216\u4EE3",
		"\uFF08\u540D\uFF09\u8BCD\u8FDE\u7528\u7684\u540D",
		"\u8BCD,\u6CA1\u6709\u5355\u6570\u5F62\u5F0F\u3002",
		"[S] \u5355\u6570\u540D\u8BCD, ",
		"\u5373\u53EA\u7528\u4E8E\u5355\u6570\u800C\u6CA1\u6709",
		"\u590D\u6570\u5F62\u5F0F\u7684\u540D\u8BCD\u3002",
		"[T] \u53CA\u7269\u52A8\u8BCD, ",
		"\u5373\u8DDF\u7528\u76F4\u63A5\u53D7\u8BCD ",
		"[\u5BBE\u8BED]\uFF08\u53EF\u4E3A\u540D\u8BCD\u7247",
		"\u8BED [\u77ED\u8BED], \u4EA6\u53EF\u4EE5\u662F",
		"\u5B50\u53E5[\u4ECE\u53E5]\uFF09\u7684\u52A8\u8BCD\u3002",
		"[U] \u4E0D\u53EF\u6570\u540D\u8BCD, ",
		"\u5373\u4E0D\u53EF\u4EE5\u8BA1\u6570\u3001\u4E5F\u6CA1",
		"\u6709\u590D\u6570\u5F62\u5F0F\u7684\u540D\u8BCD\u3002",
		"[the] ",
		"\u8868\u793A\u67D0\u4E2A\u5177\u4F53\u5730\u65B9\u3001",
		"\u673A\u6784\u7B49\u540D\u79F0\u7684\u540D\u8BCD,",
		"\u603B\u662F\u4E0E\u5B9A\u51A0\u8BCD\u8FDE\u7528\u3002",
		"[ /~/ ] ",
		"\u4F5C\u4E3A\u67D0\u4E2A\u5177\u4F53\u5730\u65B9\u3001",
		"\u673A\u6784\u7B49\u540D\u79F0\u7684\u540D\u8BCD, ",
		"\u4F46\u4ECE\u6765\u4E0D\u548C\u5B9A\u51A0\u8BCD\u8FDE",
		"\u7528\u3002",
	}; // end of public static String[] abbreviationLabels

}
