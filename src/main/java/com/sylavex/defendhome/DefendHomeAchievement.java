/*
 * Holds the 49 achievement flags, unlocks them from live game state, saves them, and draws both
 * the achievement list page and a sliding unlock banner. Each frame achLogic first runs the checks
 * and then advances the banner. A check that passes calls setAchState or setTowerAchState, which
 * set the flag, write every flag through DataBase and move the banner to START. The banner then
 * steps START → DOWN → WAIT → RISE → END, loading the flash sprite at START and releasing it at
 * the end of RISE. achY, achState and achindex are shared between the movement step and
 * drawAchflash, so both must see the same frame's values.
 */
package com.sylavex.defendhome;

import cat.platform.android.resource.SoundPlayer;

import framework.Global;
import framework.Sys;
import framework.animation.Playerr;
import framework.storage.DataBase;
import framework.util.Painter;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor stores itself in the static instance, so code elsewhere can reach the most
 * recently built object without holding a reference.
 */
public class DefendHomeAchievement{
    /**
     * Sizes isGetAch, achimage and the saved record, and matches the 49 rows of achStr, so one
     * index selects the same achievement in all of them.
     */
    public static final int ACH_SUM = 49;
    /**
     * Assigned by the constructor; if several objects are built, the last one wins.
     */
    public static DefendHomeAchievement instance;

    /**
     * Non-null only from the START step until the end of RISE; drawAchflash and freeAchFlashRes
     * dereference it without a null check.
     */
    public Playerr achFlash;
    /**
     * One unlock flag per achievement index. All are false after construction until loadGlobalData
     * fills them from the saved record.
     */
    public boolean[] isGetAch;
    /**
     * Page number for drawAchStr; each page shows four display rows, so only 0–7 show anything
     * (page 7 shows rows 28 and 29).
     */
    public int achStart;
    public Image[] achimage;
    /**
     * Indexed as [achievement][text column]; each row has five columns, and drawAchStr picks the
     * column from the game language.
     */
    public String[][] achStr;

    /**
     * Banner states, in the order achMoveLogic runs them: START → DOWN → WAIT → RISE → END.
     * ACH_RISE is 1 and ACH_DOWN is 2, but the banner goes down before it rises.
     */
    private final int ACH_START = 0;
    private final int ACH_RISE = 1;
    private final int ACH_DOWN = 2;
    private final int ACH_WAIT = 3;
    private final int ACH_END = 4;
    /**
     * Banner y offset in pixels. It starts at 0, grows during DOWN, shrinks during RISE, and is
     * reset to 0 only when RISE finishes.
     */
    private int achY = 0;
    /**
     * Frames spent in WAIT; cleared when WAIT hands over to RISE.
     */
    private int achcounter = 0;
    /**
     * Starting at END means nothing is drawn or moved until an unlock sets START.
     */
    private int achState = ACH_END;
    /**
     * Pixels moved per frame in DOWN and RISE.
     */
    private final int achStep = 8;
    /**
     * Index of the achievement whose icon the banner shows.
     */
    private int achindex = 0;

    /**
     * Copied from the game object in the constructor, not read again later.
     */
    DefendHomeCover cover;
    DefendHomeMapManager mapmanager;
    DefendHomeGame game;
    EnemyHandler enemyHandler;
    
    /**
     * Every flag starts false here. game must already hold its cover, and
     * DefendHomeGame.mapmanager is read as it is at this moment.
     */
    public DefendHomeAchievement(DefendHomeGame game){
    	isGetAch = new boolean[ACH_SUM];
    	// Row order is the achievement index, following the English column: 0 guidance; 1–7 Solo
    	// Defence round goals; 8–13 Acrossing; 14–19 Base; 20–23 simultaneous tower counts; 24
    	// full life; 25–27 score; 28 last life; 29 seventy-five rounds; 30–35 max upgrades; 36
    	// buy/sell; 37–41 Endless; 42–48 Area Defence. These indices are hard-coded in the checks
    	// below, in saved data and in the icon file names.
    	achStr = new String[][]{
	    		{"仔细阅读完帮助信息。","Completely read all the guidance.",
                " \uB3C4\uC6C0\uB9D0\uC744 \uC790\uC138\uD788 \uC5F4\uB3C5\uD558\uC138\uC694",
                "\u30D8\u30EB\u30D7\u60C5\u5831\u3092\u8AAD\u3093\u3060","仔細閱讀完幫助信息。"},
	    		{"完成普通模式下容易难度的前50轮防御。","First 50 rounds survived in easy classic \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 50\uCC28\uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D50\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關普通模式下容易難度的前50輪防禦。"},
                {"完成普通模式下容易难度的前100轮防御。","First 100 rounds survived in easy classic \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28\uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關普通模式下容易難度的前100輪防禦。"},
                {"完成普通模式下中等难度的前100轮防御。","First 100 rounds survived in medium classic \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28\uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關普通模式下中等難度的前100輪防禦。"},
                {"完成普通模式下困难难度的前100轮防御。","First 100 rounds survived in difficult classic \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關普通模式下困難難度的前100輪防禦。"},
                {"完成扩展模式下容易难度的前50轮防御。","First 50 rounds survived in easy extended \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 50\uCC28 \uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D50\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關擴展模式下容易難度的前50輪防禦。"},
                {"完成扩展模式下中等难度的前100轮防御。","First 100 rounds survived in medium extended \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關擴展模式下中等難度的前100輪防禦。"},
                {"完成扩展模式下困难难度的前100轮防御。","First 100 rounds survived in difficult extended \n mode in Solo Defence.",
                "\uC81C1\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB1\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第一關擴展模式下困難難度的前100輪防禦。"},
	    		{"完成第二关普通模式下容易难度的前100轮防御。","First 100 rounds survived in easy classic \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關普通模式下容易難度的前100輪防禦。"},
	    		{"完成第二关普通模式下中等难度的前100轮防御。","First 100 rounds survived in medium classic \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關普通模式下中等難度的前100輪防禦。"},
	    		{"完成第二关普通模式下困难难度的前100轮防御。","First 100 rounds survived in difficult classic \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關普通模式下困難難度的前100輪防禦。"},
	    		{"完成第二关扩展模式下容易难度的前100轮防御。","First 100 rounds survived in easy extended \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關擴展模式下容易難度的前100輪防禦。"},
	    		{"完成第二关扩展模式下中等难度的前100轮防御。","First 100 rounds survived in medium extened \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關擴展模式下中等難度的前100輪防禦。"},
	    		{"完成第二关扩展模式下困难难度的前100轮防御。","First 100 rounds survived in difficult extended \n mode in Acrossing defence.",
                "\uC81C2\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB2\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第二關擴展模式下困難難度的前100輪防禦。"},
	    		{"完成第三关普通模式下容易难度的前100轮防御。","First 100 rounds survived in easy classic \n mode in Base defence.",
                "\uC81C3\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關普通模式下容易難度的前100輪防禦。"},
	    		{"完成第三关普通模式下中等难度的前100轮防御。","First 100 rounds survived in medium classic \n mode in Base defence.",
                "\uC81C3\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關普通模式下中等難度的前100輪防禦。"},
	    		{"完成第三关普通模式下困难难度的前100轮防御。","First 100 rounds survived in difficult classic \n mode in Base defence.",
                "\uC81C3\uAD00 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u30CE\u30FC\u30DE\u30EB\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關普通模式下困難難度的前100輪防禦。"},
	    		{"完成第三关扩展模式下容易难度的前100轮防御。","First 100 rounds survived in easy extended \n mode in Base defence.",
                "\uC81C3\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC26C\uC6B4\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關擴展模式下容易難度的前100輪防禦。"},
	    		{"完成第三关扩展模式下中等难度的前100轮防御。","First 100 rounds survived in medium extended \n mode in Base defence.",
                "\uC81C3\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uC77C\uBC18\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關擴展模式下中等難度的前100輪防禦。"},
	    		{"完成第三关扩展模式下困难难度的前100轮防御。","First 100 rounds survived in difficult extended \n mode in Base defence.",
                "\uC81C3\uAD00 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C 100\uCC28 \uD558\uB4DC\uB09C\uC774\uB3C4 \uBC29\uC5B4 \uC644\uC131\uD558\uAE30",
                "\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u30EC\u30D9\u30EB3\u306E\u524D100\u30E9\u30F3\u30C9\u306E \n \u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成第三關擴展模式下困難難度的前100輪防禦。"},
	    		{"在任一关卡的非无尽模式下，同时拥有口水蜗牛达到15个。","15 Saliva snails owned simultaneously \n in any modes except Endless.",
	    		"어느한 레벨의 비무진모드하에서  타액달팽이 15개 도달",
	    		"エンドレスモード以外のモードの任意のレベルで、 \n カタツムリの唾液が15基に達した",
	    		"在任一關卡的非無盡模式下，同時擁有口水蝸牛達到15個。"},
	    		{"在任一关卡的非无尽模式下，同时拥有火龙蜗牛达到20个。","20 Dragon snails owned simultaneously \n in any modes except Endless.",
	    		"어느한 레벨의 비무진모드하에서 드래곤달팽이 20개도달",
	    		"エンドレスモード以外のモードの任意のレベルで、\n ドラゴンのカタツムリが20基に達した",
	    		"在任一關卡的非無盡模式下，同時擁有火龍蝸牛達到20個。"},
	    		{"在任一关卡的非无尽模式下，同时拥有闪电蜗牛到25个。","25 Lightning snails owned simultaneously \n in any modes except Endless.",
	    		"어느한 레벨의 비무진모드하에서  번개달팽이 25개도달",
	    		"エンドレスモード以外のモードの任意のレベルで、 \n ライトニングのカタツムリが25基に達した",
	    		"在任一關卡的非無盡模式下，同時擁有閃電蝸牛到25個。"},
	    		{"在任一关卡的非无尽模式下，同时拥有火山蜗牛达到30个。","30 Volcano snails owned simultaneously \n in any modes except Endless.",
	    		"어느한 레벨의 비무진모드하에서  화산달팽이 30개도달",
	    		"エンドレスモード以外のモードの任意のレベルで、 \n 火山のカタツムリが30基に達した",
	    		"在任一關卡的非無盡模式下，同時擁有火山蝸牛達到30個。"},
	    		{"在任一关卡中，满生命通过本关。","Survived with full life in any levels.",
	    		"어는한 레벨중 풀HP로 본레벨 통과",
	    		"任意のレベルで、満生命値でクリアした",
	    		"在任一關卡中，滿生命通過本關。"},
	    		{"在地图中，分数达到100000.","Reached 100,000 scores in any maps.",
	    		"어느한 지도중 점수100000에도달",
	    		"任意のマップで、スコアが100000に達した",
	    		"在某一個地圖中，分數達到100000."},
	    		{"在地图中，分数达到500000.","Reached 500,000 scores in any maps.",
	    		"어느한 지도중 점수500000에도달",
	    		"任意のマップで、スコアが500000に達した",
	    		"在某一個地圖中，分數達到500000."},
	    		{"在地图中，分数达到850000.","Reached 850,000 scores in any maps.",
	    		"어느한 지도중 점수850000에도달",
	    		"任意のマップで、スコアが850000に達した",
	    		"在某一個地圖中，分數達到850000."},
	    		{"过关时，只留有一点生命。","Survived with extremely lowest life in any levels.",
	    		"레벨통과시 한개생명만 남김",
	    		"生命値が1ポイントになって、レベルをクリアした",
	    		"過關時，只留有一點生命"},
	    		{"连续75轮防御只有1点生命。","Survived with extremely lowest life \n in 75 rounds defences continuously.",
	    		"연속75차방어는 1점생명",
	    		"1ポイントの生命値で連続的に75ラウンドの防御をクリアした",
	    		"連續75輪防禦只有1點生命。"},
	    		{"针刺蜗牛升到满级。","Needle snail has ever been upgraded to Max level.",
	    		"침술의달팽이 풀 레벨 로 업그레이드",
	    		"鍼のカタツムリをトップレベルまでアップした",
	    		"針刺蝸牛升到滿級。"},
	    		{"口水蜗牛升到满级。","Saliva snail has ever been upgraded to Max Level.",
	    		"타액달팽이 풀 레벨 로 업그레이드",
	    		"カタツムリの唾液をトップレベルまでアップした",
	    		"口水蝸牛升到滿級。"},
	    		{"蝎针蜗牛升到满级。","Scorpion pin snail has ever been upgraded to Max Level.",
	    		"전갈\u00a0핀달팽이 풀 레벨로 업그레이드",
	    		"サソリピンのカタツムリをトップレベルまでアップした",
	    		"蠍針蝸牛升到滿級。"},
	    		{"火龙蜗牛升到满级。","Dragon snail has ever been upgraded to Max Level.",
	    		"드래곤달팽이 풀 레벨로 업그레이드",
	    		"ドラゴンのカタツムリをトップレベルまでアップした",
	    		"火龍蝸牛升到滿級。"},
	    		{"闪电蜗牛升到满级。","Lightning snail has ever been upgraded to Max Level.",
	    		"번개달팽이 풀 레벨로 업그레이드",
	    		"ライトニングのカタツムリをトップレベルまでアップした",
	    		"閃電蝸牛升到滿級。"},
	    		{"火山蜗牛升到满级。","Volcano snail has ever been upgraded to Max Level.",
	    		"화산달팽이 풀 레벨로 업그레이드",
	    		"火山のカタツムリをトップレベルまでアップした",
	    		"火山蝸牛升到滿級。"},
	    		{"连续购买和出售20个蜗牛。","Purchased and redeemed 20 snails continuously.",
	    		"연속20 달팽이 구입&재매",
	    		"連続的に20基のカタツムリを購入、売出した",
	    		"連續購買和出售20個塔。"},
	    		{"完成无尽模式下的容易难度前150轮防御。","First 150 rounds survived in easy Endless \n mode in any maps.",
                "\uC5B4\uB290\uD55C \uC9C0\uB3C4\uC758 \uBB34\uC9C4\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 150\uCC28\uBC29\uC5B4 \uC644\uC131.",
                "\u30A8\u30F3\u30C9\u30EC\u30B9\u30E2\u30FC\u30C9\u3067\u4EFB\u610F\u306E\u30DE\u30C3\u30D7\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067 \n 150\u30E9\u30F3\u30C9\u306E\u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成任一地圖無盡模式下的容易難度前150輪防禦。"},
	    		{"完成无尽模式下的容易难度前250轮防御。","First 250 rounds survived in easy Endless \n mode in any maps.",
                "\uC5B4\uB290\uD55C \uC9C0\uB3C4\uC758 \uBB34\uC9C4\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 250\uCC28\uBC29\uC5B4 \uC644\uC131",
                "\u30A8\u30F3\u30C9\u30EC\u30B9\u30E2\u30FC\u30C9\u3067\u4EFB\u610F\u306E\u30DE\u30C3\u30D7\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067 \n 250\u30E9\u30F3\u30C9\u306E\u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成任一地圖無盡模式下的容易難度前250輪防禦。"},
	    		{"完成无尽模式下的容易难度前500轮防御。","First 500 rounds survived in easy Endless \n mode in any maps.",
                "\uC5B4\uB290\uD55C \uC9C0\uB3C4\uC758 \uBB34\uC9C4\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 500\uCC28\uBC29\uC5B4 \uC644\uC131",
                "\u30A8\u30F3\u30C9\u30EC\u30B9\u30E2\u30FC\u30C9\u3067\u4EFB\u610F\u306E\u30DE\u30C3\u30D7\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067 \n 500\u30E9\u30F3\u30C9\u306E\u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成任一地圖無盡模式下的容易難度前500輪防禦。"},
	    		{"完成无尽模式下的中等难度前250轮防御。","First 250 rounds survived in medium Endless \n mode in any maps.",
                "\uC5B4\uB290\uD55C \uC9C0\uB3C4\uC758 \uBB34\uC9C4\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC911\uB4F1\uB09C\uC774\uB3C4 250\uCC28\uBC29\uC5B4 \uC644\uC131",
                "\u30A8\u30F3\u30C9\u30EC\u30B9\u30E2\u30FC\u30C9\u3067\u4EFB\u610F\u306E\u30DE\u30C3\u30D7\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067 \n 250\u30E9\u30F3\u30C9\u306E\u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成任一地圖無盡模式下的中等難度前250輪防禦。"},
	    		{"完成无尽模式下的困难难度前150轮防御。","First 150 rounds survived in difficult Endless \n mode in any maps.",
                "\uC5B4\uB290\uD55C \uC9C0\uB3C4\uC758 \uBB34\uC9C4\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC5B4\uB824\uC6B4\uB09C\uC774\uB3C4 150\uCC28\uBC29\uC5B4 \uC644\uC131",
                "\u30A8\u30F3\u30C9\u30EC\u30B9\u30E2\u30FC\u30C9\u3067\u4EFB\u610F\u306E\u30DE\u30C3\u30D7\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067 \n 150\u30E9\u30F3\u30C9\u306E\u9632\u5FA1\u3092\u30AF\u30EA\u30A2\u3057\u305F","完成任一地圖無盡模式下的困難難度前150輪防禦。"},
	    		{"完成区域守卫普通模式下容易难度的前50轮防御。","First 50 rounds survived in easy classic mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 \uC80450\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u666E\u901A\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B50\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛普通模式下容易難度的前50輪防禦。"},
	    		{"完成区域守卫普通模式下容易难度的前100轮防御。","First 100 rounds survived in easy classic mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 \uC804100\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u666E\u901A\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B100\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛普通模式下容易難度的前100輪防禦"},
	    		{"完成区域守卫普通模式下中等难度的前100轮防御。","First 100 rounds survived in medium classic mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC77C\uBC18\uB09C\uC774\uB3C4 \uC804100\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u666E\u901A\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B100\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛普通模式下中等難度的前100輪防禦。"},
	    		{"完成区域守卫普通模式下困难难度的前100轮防御。","First 100 rounds survived in difficult classic mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uAE30\uBCF8\uBAA8\uB4DC\uD558\uC5D0\uC11C \uD558\uB4DC\uB09C\uC774\uB3C4 \uC804100\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u666E\u901A\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B100\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛普通模式下困難難度的前100輪防禦。"},
	    		{"完成区域守卫扩展模式下容易难度的前50轮防御。","First 50 rounds survived in easy extended mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC26C\uC6B4\uB09C\uC774\uB3C4 \uC80450\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30A4\u30FC\u30B8\u30FC\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B50\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛擴展模式下容易難度的前50輪防禦。"},
	    		{"完成区域守卫扩展模式下中等难度的前100轮防御。","First 100 rounds survived in medium extended mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C \uC77C\uBC18\uB09C\uC774\uB3C4 \uC804100\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CE\u30FC\u30DE\u30EB\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B100\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛擴展模式下中等難度的前100輪防禦"},
	    		{"完成区域守卫扩展模式下困难难度的前100轮防御。","First 100 rounds survived in difficult extended mode in Area Defence.",
                "\uAD6C\uC5ED\uC218\uC704 \uD655\uC7A5\uBAA8\uB4DC\uD558\uC5D0\uC11C \uD558\uB4DC\uB09C\uC774\uB3C4 \uC804100\uCC28\uBC29\uC5B4 \uC644\uC131\uD558\uAE30.",
                "\u30A8\u30EA\u30A2\u30C7\u30A3\u30D5\u30A7\u30F3\u30B9\u306E\u62E1\u5F35\u30E2\u30FC\u30C9\u306E\u30CF\u30FC\u30C9\u96E3\u6613\u5EA6\u3067\u6575\u3092\u6210\u529F\u306B100\u30A6\u30A7\u30FC\u30D6\u9632\u5FA1\u3057\u305F","完成區域守衛擴展模式下困難難度的前100輪防禦"}
	            };
    	// Slots stay null until loadAchRes runs; both draw methods need the images loaded first.
    	achimage = new Image[ACH_SUM];
    	instance = this;
        this.game = game;
        cover = game.cover;
        mapmanager = DefendHomeGame.mapmanager;
    }

    /**
     * Draws one page of the list: for each of four slots, the icon if unlocked (area i+5) and the
     * text (area i+9). A display row is mapped to an achievement index first.
     */
    public void drawAchStr(Graphics g) {
    	// Display row of the first slot on this page; page 2, for example, starts at row 8.
    	int achStedStart = achStart * 4;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        // Text column for the current language, chosen below.
        int lan;
        // LAN_SH reads column 4 and LAN_CH column 0; any other value maps to game_lan − 2, so
        // game_lan 3 reads column 1. The result must fall in 0–4, or the achStr lookup throws
        // ArrayIndexOutOfBoundsException.
        if (DefendHomeCover.game_lan == DefendHomeCover.LAN_SH) {
            lan = 4;
        } else if (DefendHomeCover.game_lan == DefendHomeCover.LAN_CH) {
            lan = 0;
        } else {
            lan = DefendHomeCover.game_lan - 2;
        }
        // Four slots per page; the same i picks the icon area i+5 and the text area i+9.
        for (int i = 0; i < 4; i++) {
        	// Display rows stop at 29, which maps to achievement 41. Page 7 therefore fills only
        	// its first two slots, and Area Defence rows 42–48 never appear here.
        	if(achStedStart+i>29){
        		break;
        	}
        	// Rows after the first eight skip the twelve level 2/3 achievements
        	if(achStedStart+i>7){
            	// Example: on page 2, display rows 8–11 read achievements 20–23, the tower-count
            	// group. A locked achievement shows text but no icon.
            	if (isGetAch[(achStedStart+i)+12])
                    g.draw(achimage[(achStedStart+i)+12].region, DefendHomeCover.achieveArea[i + 5].x, DefendHomeCover.achieveArea[i + 5].y);
            }else{
            	// Display rows 0–7 map to achievements 0–7 unchanged.
            	if (isGetAch[(achStedStart+i)])
                    g.draw(achimage[(achStedStart+i)].region, DefendHomeCover.achieveArea[i + 5].x, DefendHomeCover.achieveArea[i + 5].y);
            }
            if(achStedStart+i>41){
                g.setFont(font2);
            }else{
            	g.setFont(font);
            }
            // The same +12 shift is applied to the text, so the icon and the text always describe
            // one achievement.
            if(achStedStart+i>7){
	            // Two-line texts are drawn 15 px above and 15 px below the slot centre. The second
	            // part starts at the newline itself and runs to the end of the string. The branch
	            // below does the same for rows 0–7.
	            if (achStr[(achStedStart + i)+12][lan].indexOf("\n") == -1) {
	                // Texts without a newline are drawn once, centred on the slot.
	                Painter.drawString(g, achStr[(achStedStart + i)+12][lan], DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY(), 3, -1);
	            } else {
	                Painter.drawString(g, achStr[(achStedStart + i)+12][lan].substring(0, achStr[(achStedStart + i)+12][lan].indexOf("\n")), DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY() - (15), 3, -1);
	                Painter.drawString(g, achStr[(achStedStart + i)+12][lan].substring(achStr[(achStedStart + i)+12][lan].indexOf("\n"), achStr[(achStedStart + i)+12][lan].length()), DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY() + (15), 3, -1);
	            }
            }else{
                // Same layout as the shifted branch above, with no index shift.
                if (achStr[(achStedStart + i)][lan].indexOf("\n") == -1) {
	                Painter.drawString(g, achStr[(achStedStart + i)][lan], DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY(), 3, -1);
	            } else {
	                Painter.drawString(g, achStr[(achStedStart + i)][lan].substring(0, achStr[(achStedStart + i)][lan].indexOf("\n")), DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY() - (15), 3, -1);
	                Painter.drawString(g, achStr[(achStedStart + i)][lan].substring(achStr[(achStedStart + i)][lan].indexOf("\n"), achStr[(achStedStart + i)][lan].length()), DefendHomeCover.achieveArea[i + 9].centerX(), DefendHomeCover.achieveArea[i + 9].centerY() + (15), 3, -1);
	            }
            }
        }
    }

    /**
     * Checks run before movement so that an unlock set this frame is seen at once: the START step
     * below loads the flash and plays the sound in the same frame.
     */
    public void achLogic() {
        checkAchLogic();
        achMoveLogic();
    }

    /**
     * Advances the banner by one frame. Starting from 0, DOWN needs 16 frames to pass 120
     * (reaching 128), WAIT holds for 51 frames, and RISE needs 18 frames to drop below −10
     * (reaching −16).
     */
    public void achMoveLogic() {
        switch (achState) {
        // START lasts one frame: it loads resources and moves straight to DOWN. achY is not reset
        // here, so an unlock that arrives mid-banner carries on from the current height.
        case ACH_START:
            achInit();
            achState = ACH_DOWN;
            break;
        case ACH_RISE:
            // achY stays above −10 only while the banner is still partly on screen; past that
            // point the banner ends.
            achY -= achStep;
            if (achY < -10) {
                achState = ACH_END;
                // When achievement 42's banner finishes, the shown index is set back to 0.
                if(achindex==42){
                    achindex = 0;
                }
                // Reset so the next unlock's DOWN starts from the top.
                achY = 0;
                // Releases the flash sprite loaded at START, which is what keeps achFlash null
                // outside a banner.
                achClear();
            }
            break;

        case ACH_DOWN:
            achY += achStep;
            // The check is strict, so the banner stops at the first step past 120. From 0 in steps
            // of 8 that is 128.
            if (achY > 120) {
                achState = ACH_WAIT;
            }

            break;

        case ACH_WAIT:
            achcounter++;
            // Strictly greater than 50, so WAIT increments the counter 51 times before RISE.
            if (achcounter > 50) {
                achcounter = 0;
                achState = ACH_RISE;
            }
            break;
        // Idle state; the banner stays hidden until setAchState or setTowerAchState sets START.
        case ACH_END:

            break;
        }
    }
    /**
     * Called only from achInit, once per banner start.
     */
    public void loadAchFlashRes(){
    	// A new Playerr is created on every unlock; achClear releases it when RISE ends, and an
    	// unlock during a banner releases that banner's.
    	if (achFlash != null) achFlash.clear();
    	achFlash = new Playerr(Sys.spriteRoot + "achi");
    }
    
    /**
     * Expects achFlash to be non-null; calling it twice in a row would throw NullPointerException
     * on the second call.
     */
    public void freeAchFlashRes(){
    	achFlash.clear();
    	achFlash = null;
    }

    /**
     * Loads one icon per index, named achRoot + index + "-hd.png", for example "0-hd.png" through
     * "48-hd.png".
     */
    public void loadAchRes(){
        for(int i=0;i<ACH_SUM;i++){
            achimage[i] = Tool.getImage(Sys.achRoot+String.valueOf(i)+"-hd.png");
        }
    }

    /**
     * Recycles every icon but keeps the array slots, so loadAchRes must run again before any draw;
     * a slot that was never loaded would throw NullPointerException here.
     */
    public void freeAchRes(){
        for(int i=0;i<ACH_SUM;i++){
            achimage[i].recycle();
        }
    }

    /**
     * Runs on the START frame: it loads the banner animation and plays the unlock sound only when
     * Global.enableSound is on.
     */
    private void achInit() {
        loadAchFlashRes();

        if (Global.enableSound) {
            SoundPlayer.play("23.ogg");
        }
    }

    private void achClear() {
        freeAchFlashRes();
    }

    /**
     * Draws nothing in START and END, so the banner is visible only during DOWN, WAIT and RISE.
     * That matches the span in which achFlash is loaded.
     */
    public void drawAchflash(Graphics g) {
        switch (achState) {
        case ACH_START:
        case ACH_END:

            break;

        default:
        	// The icon is drawn 5 px right of and 80 px above the flash anchor. Both follow
        	// achY, so they slide together.
        	g.draw(achimage[achindex].region, Global.scrWidth / 2+5 - (38), achY-(80), 0, 0, achimage[achindex].getWidth(), achimage[achindex].getHeight(),1, 1, 0);
        	// The icon is drawn before the flash, so the flash is painted over it wherever they
        	// overlap.
        	achFlash.playAction();
            achFlash.paint(g, Global.scrWidth / 2 - (38), achY);
            break;
        }
    }
    
    
    /**
     * Wave- and round-based unlocks go through here and fire only while EnemyHandler.alive is 0.
     * Because the checks run every frame, the unlock lands on the first frame in which the wave
     * condition and alive == 0 hold together. A flag that is already set makes the call do
     * nothing, so repeated calls neither restart the banner nor write the record again.
     */
    private void setAchState(int i) {
        if (EnemyHandler.alive == 0 && !isGetAch[i]) {
       		achState = ACH_START;
    		achindex = i;
    		// The flag is set before saving, so the stored record already contains this unlock.
    		isGetAch[achindex] = true;
            // The whole flag set is rewritten on each unlock rather than just one entry; the write
            // order is the one loadGlobalData reads back.
            DataBase db = new DataBase("achive/", Statics.achive);
            saveGlobalData(db);
            db.storeRec();
    	}
    }
    /**
     * Same as setAchState but without the alive gate. It serves conditions that can be met at any
     * moment, such as tower counts, score and life.
     */
    public void setTowerAchState(int i) {
        if(!isGetAch[i]){
       		achState = ACH_START;
    		achindex = i;
    		isGetAch[achindex] = true;
            DataBase db = new DataBase("achive/", Statics.achive);
            saveGlobalData(db);
            db.storeRec();
    	}
    }
    /**
     * Tower counts need strictly more than the threshold, so 31 towers of slot 2 are needed for
     * index 20. Level 4 skips every tower check.
     */
    private void checkTowerAch(){
    	if(DefendHomeCover.selectedLevel!=4){
    		if(DefendHomeMapManager.tower_num[2]>30){
    			setTowerAchState(20);
    		}
    		// In classic mode only slot 3 is checked here; slots 4 and 5 are checked in the other
    		// modes.
    		if(DefendHomeCover.mode==DefendHomeMapManager.MODE_CLASSIC){
    			if(DefendHomeMapManager.tower_num[3]>20){
    				setTowerAchState(22);
    	    	}
    		}else{
    			if(DefendHomeMapManager.tower_num[4]>25){
    				setTowerAchState(21);
    	    	}
        		if(DefendHomeMapManager.tower_num[3]>20){
        			setTowerAchState(22);
        		}
        		if(DefendHomeMapManager.tower_num[5]>15){
        			setTowerAchState(23);
        		}
        	}
    	}
    }

    /**
     * Wave goals compare wave + 1 with the target exactly. For example, wave 49 gives 50, which
     * unlocks index 1 in classic on difficulty 0; wave 99 gives 100 and unlocks index 2. Any of
     * levels 0–3 unlocks the same indices 1–7.
     */
    private void checkAchLogic() {
        switch (DefendHomeCover.selectedLevel) {
        case 0:
        case 1:
        case 2:
        case 3:
        	// Modes other than classic and extended add nothing in this switch; Endless is handled
        	// further down, outside the level switch.
        	switch (DefendHomeCover.mode){
	        	case DefendHomeMapManager.MODE_CLASSIC:
	        		// Difficulty 0 has two goals; an else-if is enough because one wave value
	        		// cannot equal both 50 and 100.
	        		if(DefendHomeCover.diff==0){
	        			if(EnemyHandler.wave + 1 == 50){
        					setAchState(1);
        				}else if(EnemyHandler.wave + 1 == 100){
        					setAchState(2);
	        			}
	        		}else if(DefendHomeCover.diff == 1){
	        			if(EnemyHandler.wave + 1 == 100){
        					setAchState(3);
	        			}
	        		}else if(DefendHomeCover.diff == 2){
		        		if(EnemyHandler.wave + 1 == 100){
        					setAchState(4);
		        		}
	        		}
	    			break;
	        	case DefendHomeMapManager.MODE_EXTEND:
	        		if(DefendHomeCover.diff==0){
	        			if(EnemyHandler.wave + 1 == 50){
        					setAchState(5);
	        			}
	        		}else if(DefendHomeCover.diff == 1){
	        			if(EnemyHandler.wave + 1 == 100){
        					setAchState(6);
	        			}
	        		}else if(DefendHomeCover.diff == 2){
		        		if(EnemyHandler.wave + 1 == 100){
        					setAchState(7);
		        		}
	        		}
	    				
	    			break;
	    		default:
	    			break;
	    		}
	        	break;
        	
    	// Level 4 adds no wave goals here, but the score, round and Endless checks below still run
    	// for it.
    	case 4:

            break;
        default:
        	break;
        }
        // These run for every level and mode, after the level-specific wave goals.
        checkTowerAch();
        // Score thresholds use >=, so a score that jumps past several thresholds in one frame
        // unlocks each of them in that same frame. achindex then ends on the last one set, 27.
        if(!isGetAch[25]&&DefendHomeMapManager.score>=100000){
        	setTowerAchState(25);
        }
        if(!isGetAch[26]&&DefendHomeMapManager.score>=500000){
        	setTowerAchState(26);
        }
        if(!isGetAch[27]&&DefendHomeMapManager.score>=850000){
        	setTowerAchState(27);
        }
        // Exact match on 75, and gated on alive == 0 because it goes through setAchState.
        if(EnemyHandler.livecount==75){
        	setAchState(29);
        }
        // Endless goals apply on any level, level 4 included, because this check sits outside the
        // level switch.
        if(DefendHomeCover.mode==DefendHomeMapManager.MODE_UNLIMIT){
	        if(DefendHomeCover.diff == 0){
	        	if(EnemyHandler.wave + 1 == 150){
        			setAchState(37);
        		}else if(EnemyHandler.wave + 1 == 250){
        			setAchState(38);
        		}else if(EnemyHandler.wave + 1 == 500){
        			setAchState(39);
        		}
	    	}else if(DefendHomeCover.diff == 1){
        		if(EnemyHandler.wave + 1 == 250){
        			setAchState(40);
	    		}
    		}else if(DefendHomeCover.diff == 2){
        		if(EnemyHandler.wave + 1 == 150){
        			setAchState(41);
        		}
        	}
        }
    }
    /**
     * Compares life for exact equality: only 1 unlocks index 28 and only 20 unlocks index 24. Any
     * other value, such as 19, unlocks nothing.
     */
    public void achGameLife(){
        if (DefendHomeMapManager.life == 1) {
			setTowerAchState(28);
		}else if(DefendHomeMapManager.life==20){
			setTowerAchState(24);
		}
    }
    /**
     * Writes the 49 flags in index order; the record layout is exactly that sequence of booleans.
     */
    public void saveGlobalData(DataBase db) {
        for (int i = 0; i < ACH_SUM; i++) {
            db.putBool(isGetAch[i]);
        }
    }
    /**
     * Reads back in the same index order that saveGlobalData writes. A record holding fewer than
     * ACH_SUM booleans makes readBoolean throw EOFException, which is an IOException. Flags read
     * before the failure stay set, and the rest keep their earlier values.
     */
    public void loadGlobalData(DataInputStream dis) throws IOException {
        for (int i = 0; i < ACH_SUM; i++) {
            isGetAch[i] = dis.readBoolean();
        }
    }
}
