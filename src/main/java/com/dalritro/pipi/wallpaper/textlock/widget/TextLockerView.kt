/*
 * A ViewGroup that draws a grid of circular text cells itself and routes touches by mode. In
 * INPUT_TEXT a tap selects a cell and opens a dialog, and the first character typed becomes that
 * cell's text. In DRAW_LINE and UNLOCK a drag collects an ordered list of hit cell ids, which
 * PatternHelper checks when the finger lifts. hitIndexList, each cell's isHit flag and hitCount
 * are shared state that resetHits clears together. Cells are built lazily on the first
 * dispatchDraw from the view size and padding. Results go out through one state listener, and with
 * auto clean a drawn pattern freezes the view for freezeDuration ms before clearing.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import kotlin.math.abs
import unnamed.CircleHotspot
import unnamed.DialogBuilder
import unnamed.LockViewCellTextRenderer
import unnamed.LockViewDrawer
import unnamed.LockViewHitCellRenderer
import unnamed.LockViewRenderer
import unnamed.LockViewStyle
import unnamed.ThemeDefaults

/**
 * 文本锁视图类
 *
 * @param context 上下文环境 [Context]
 * @param attrs 属性集合 [AttributeSet]
 * @param defStyleAttr 属性样式 [Int]
 */
class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    //region 单元格数据
    /**
     * 单元格列表 [List]<[CircleHotspot]>
     */
    private lateinit var cells:List<CircleHotspot>

    /**
     * 命中列表 [MutableList]<[Int]>
     */
    private val hitIndexList:MutableList<Int> by lazy { mutableListOf() }

    /**
     * Runs before the property initializers below it; it only touches hitIndexList, which is lazy,
     * so this just creates the empty list.
     */
    init {
        clearHitIndex()
    }

    /**
     * 命中计数 [Int]
     */
    private var hitCount = 0

    /**
     * X坐标 [Float]
     */
    private var touchX = 0f

    /**
     * Y坐标 [Float]
     */
    private var touchY = 0f
    //endregion

    //region Theme & State
    /**
     * 是否启用触感反馈 [Boolean]
     */
    var enableHapticFeedback = false

    /**
     * 是否启用自动清理 [Boolean]
     * 启用时抬起手指后冻结视图，解冻时清空状态
     */
    var enableAutoClean = false

    /**
     * 是否错误显示 [Boolean]
     */
    private var errorShown = false

    /**
     * 普通单元格视图 [LockViewRenderer]
     */
    var normalCellView: LockViewRenderer? = null

    /**
     * 单元格文本视图 [LockViewCellTextRenderer]
     */
    var cellTextView: LockViewCellTextRenderer? = null

    /**
     * 点击单元格视图 [LockViewHitCellRenderer]
     */
    var hitCellView: LockViewHitCellRenderer? = null

    /**
     * 链接线视图 [LockViewDrawer]
     */
    var linkedLineView: LockViewDrawer? = null

    /**
     * 锁样式 [Int]
     */
    private var textLockStyle = TextLockStyle.NORMAL.code
    //endregion

    //region Cache
    /**
     * 视图缓存映射 [MutableMap]<[Int], [View?]>
     */
    private val viewCache:MutableMap<Int,View> = mutableMapOf()
    //endregion

    //region Freeze
    /**
     * 冻结持续时间（毫秒）[Int]
     */
    var freezeDuration = 500

    companion object {
        /**
         * 解冻视图
         * @param [patternLockerView] [TextLockerView]
         */
        private fun unfreezeView(patternLockerView:TextLockerView) {
            // Touch is re-enabled first so onTouchEvent routes events to the mode handlers again.
            // clearState then drops the hits and the error tint, so the next attempt starts blank.
            patternLockerView.isEnabled = true
            patternLockerView.clearState()
        }
    }

    /**
     * 解冻可运行
     */
    private val unfreezeRunnable = Runnable { unfreezeView(this) }
    //endregion

    //region Mode
    /**
     * 当前模式 [LockViewMode]
     */
    var curMode:LockViewMode = LockViewMode.INPUT_TEXT
        /**
         * The setter is private, so mode changes only through setMode or a finished second drawing
         * in DRAW_LINE.
         */
        private set(value) {
            field = value
        }
    //endregion

    //region Helper
    /**
     * Pattern 辅助类
     */
    private val patternHelper = PatternHelper()
    /**
     * 锁视图状态监听器
     * [LockViewState] -> [Unit]
     */
    private var lockViewStateListener: (LockViewState) -> Unit = { }
    //endregion

    //region Skip
    /**
     * 是否启用跳过 [Boolean]
     */
    var enableSkip = true
    //endregion

    init {
        // 放在所有属性初始化之后，避免读取的属性值被默认值覆盖
        initAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 初始化属性
     */
    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // Each attribute below falls back to its default when the layout does not set it.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PatternLockerView, defStyleAttr, 0)
        val primaryColor = a.getColor(
            R.styleable.PatternLockerView_plv_color,
            ThemeDefaults.colorPrimary
        )
        val hitColor = a.getColor(
            R.styleable.PatternLockerView_plv_hitColor,
            ThemeDefaults.colorSecondary
        )
        val errorColor = a.getColor(
            R.styleable.PatternLockerView_plv_errorColor,
            ThemeDefaults.colorAccent
        )
        val bgColor = a.getColor(
            R.styleable.PatternLockerView_plv_fillColor,
            ThemeDefaults.colorBackground
        )
        val lineWidth = a.getDimension(
            R.styleable.PatternLockerView_plv_lineWidth,
            ThemeDefaults.getOneDpInPx(resources)
        )
        // These reads run after the field initializers, so the XML defaults win: 1000 ms instead
        // of 500, auto clean on and skip off.
        freezeDuration = a.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = a.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = a.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = a.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = a.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle()
        // One LockViewStyle is shared by all four default renderers. Callers may still replace any
        // renderer through its public property after construction.
        val theme = LockViewStyle(primaryColor, bgColor, hitColor, errorColor, lineWidth)
        normalCellView = DefaultLockerNormalCellView(theme)
        hitCellView = DefaultLockerHitCellView(theme)
        cellTextView = DefaultLockerCellTextView(theme)
        linkedLineView = DefaultLockerLinkedLineView(theme)
    }

    /**
     * 忽略触摸事件
     * @param event [MotionEvent]
     */
    private fun ignoreTouch(event: MotionEvent) {
    }

    /**
     * 输入按下
     * @param event [MotionEvent]
     */
    private fun onInputPressDown(event: MotionEvent) {
        resetHits()
        checkHitCells(event)
    }

    /**
     * 处理输入动作UP
     * @param event [MotionEvent]
     */
    private fun handleInputActionUp(event: MotionEvent) {
        // Moves are ignored in this mode, so the selection is only what ACTION_DOWN hit. A tap
        // that lands outside every cell opens no dialog.
        if(hitIndexList.isNotEmpty())
        {
            lockViewStateListener(LockViewState.CLICK_TEXT_CELL)
            // The dialog reports the typed code later through its callback, which calls inputText;
            // nothing changes until then.
            DialogBuilder.Builder(context)
                .setOption(true)
                .setContent(
                    EditText4LockDialog(context) { code ->
                        inputText(code)
                    })
                .show()
        }
    }

    /**
     * 在选择数据
     * @param data [String]
     */
    private fun inputText(data: String) {
        // Empty input is dropped and longer input is cut to its first character, so "abc" stores
        // "a".
        if (TextUtils.isEmpty(data)) return
        val s = if (data.length > 1) data.substring(0, 1) else data
        if (hitIndexList.size > 0) {
            // Only the first hit cell is edited, even if more than one was hit.
            val index = hitIndexList[0]
            // The text is written both to CellFactory and to the live cell, so a later
            // loadCellTexts reapplies the same value.
            CellFactory.setTextAt(index, s)
            cells[index].text = s
            resetHits()
            invalidate()
            lockViewStateListener(LockViewState.CELL_TEXT_CHANGE)
        }
    }

    /**
     * 输入事件触摸
     * @param event [MotionEvent]
     * @return [Boolean]
     */
    private fun onInputTouch(event: MotionEvent): Boolean {
        var handled = true
        // This compares the raw action, so pointer-down and pointer-up values carrying a pointer
        // index fall into the else branch and are reported unhandled.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onInputPressDown(event)
            MotionEvent.ACTION_MOVE -> ignoreTouch(event)
            MotionEvent.ACTION_UP -> handleInputActionUp(event)
            else -> handled = false
        }
        return handled
    }

    /**
     * 处理行动向下
     * @param event [MotionEvent]
     */
    private fun handleActionDown(event: MotionEvent) {
        resetHits()
        checkHitCells(event)
    }

    /**
     * 处理操作移动
     * @param event [MotionEvent]
     */
    private fun handleActionMove(event: MotionEvent) {
        checkHitCells(event)
        touchX = event.x
        touchY = event.y
        // hitCount just follows the list size; it is reset to 0 only in resetHits.
        if (hitCount != hitIndexList!!.size) {
            hitCount = hitIndexList!!.size
        }
    }

    /**
     * 处理活动向上
     * @param event [MotionEvent]
     */
    private fun handleActionUp(event: MotionEvent) {
        // A final check on lift adds any cell under the lift point before the pattern is
        // validated.
        checkHitCells(event)
        // The stored finger position is zeroed once the gesture ends.
        touchX = 0f
        touchY = 0f
        when(curMode)
        {
            // A finished second drawing switches to INPUT_TEXT, so the next taps edit cell text. A
            // mismatched second drawing shows the error tint. Every state is passed on to the
            // listener.
            LockViewMode.DRAW_LINE ->patternHelper.validateForSetting(hitIndexList) { state ->
                if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                    curMode = LockViewMode.INPUT_TEXT
                } else {
                    if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                        setError(true)
                    }
                }
                lockViewStateListener(state)
            }
            LockViewMode.UNLOCK ->patternHelper.validateForChecking(hitIndexList) { state ->
                if (state == LockViewState.ERROR_UNLOCK) {
                    setError(true)
                }
                lockViewStateListener(state)
            }
            else -> {
                // 啥都不是，什么都不干
            }
        }
        // Freezes only when at least one cell was hit. A lift that hit nothing leaves the view
        // enabled with its state as is.
        if(true == enableAutoClean && hitIndexList.size > 0)
        {
            freeze()
        }
    }

    /**
     * 检查命中单元格
     *
     * A := enableSkip
     *
     * B := hitIndexList
     *
     * 如果 不A && !B.isEmpty()，且上一个命中单元格与当前单元格的 x、y 之差均为偶数，
     * 并且两者中间的单元格 (上一个.id + 当前.id) / 2 尚未命中，则把中间单元格也设置为命中
     * @param event [MotionEvent]
     */
    private fun checkHitCells(event: MotionEvent) {
        // Scans every cell, so one touch point can hit more than one cell if their areas overlap.
        // Cells already hit are skipped, so an id is never added twice this way.
        for (index in 0 until cells!!.size) {
            val cell = cells!![index]
            if (!cell.isHit && cell.containsPoint(event.x, event.y)) {
                if(!enableSkip)
                {
                    if (!hitIndexList.isEmpty()) {
                        // Ids in hitIndexList are used directly as indices into cells, so each
                        // cell's id must equal its position in the list.
                        val 上一个 = cells!![hitIndexList[hitIndexList.size - 1]]
                        // Example: a previous cell at x=0, y=0, id=0 and this cell at x=2, y=0,
                        // id=2 have even differences. The midpoint id (0+2)/2=1 is then added
                        // before this cell, unless it is already in the list.
                        val 上上一个Index = (上一个.id+cell.id)/2
                        if (!hitIndexList.contains(上上一个Index) && abs(上一个.x - cell.x) % 2 == 0 && abs(上一个.y - cell.y) % 2 == 0) {
                            // The midpoint is marked without checking its area and without haptic
                            // feedback.
                            cells!![上上一个Index].isHit = true
                            hitIndexList!!.add(上上一个Index)
                        }
                    }
                }
                cell.isHit = true
                hitIndexList!!.add(cell.id)
                performFeedback()
            }
        }
    }

    /**
     * 执行反馈
     */
    private fun performFeedback() {
        if(enableHapticFeedback)
        {
            // These flags request feedback even when the view's own haptic setting or the system
            // setting is off.
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        }
    }

    /**
     * 绘制单元格
     *
     * 当这个框框被命中的时候它
     *
     * 就绘制命中单元格 否则绘制普通单元格
     * @param canvas [Canvas]
     */
    private fun drawCells(canvas: Canvas) {
        for (index in 0 until cells!!.size) {
            val cell = cells!![index]
            // If no hit renderer is set, hit cells fall back to the normal renderer.
            if (cell.isHit && hitCellView != null) {
                hitCellView?.draw(canvas, cell, errorShown,curMode,textLockStyle)
            } else {
                normalCellView?.draw(canvas, cell,curMode,textLockStyle)
            }
        }
    }

    /**
     * 绘制单元格 text
     * @param canvas [Canvas]
     */
    private fun drawCellText(canvas: Canvas) {
        for (index in 0 until cells!!.size) {
            val cell = cells!![index]
            // Text is drawn for every cell, hit or not, after the cell shapes, so it sits on top.
            cellTextView?.draw(canvas, cell, errorShown,curMode,textLockStyle)
        }
    }

    /**
     * 绘制链接线条
     * @param canvas [Canvas]
     */
    private fun drawLinkedLines(canvas: Canvas) {
        if (hitIndexList!!.size > 0) {
            // Receives the full ordered hit list plus the last finger position.
            linkedLineView?.draw(canvas, hitIndexList, cells, touchX, touchY, errorShown,curMode,textLockStyle)
        }
    }

    /**
     * 释动视图的资源
     */
    override fun onDetachedFromWindow() {
        // 清理资源
        removeCallbacks(unfreezeRunnable)
        // The pending unfreeze is removed above, so a view detached while frozen stays disabled
        // with its hits until clearState or isEnabled is called.
        super.onDetachedFromWindow()
    }

    /**
     * 绘制任务
     * @param canvas [Canvas]
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The cells must exist before drawing. Lines go first so the cells and their text cover
        // the line ends; children, if any, draw last.
        moveToTopLeft()
        drawLinkedLines(canvas)
        drawCells(canvas)
        drawCellText(canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * 测量视图
     * @param widthMeasureSpec [Int]
     * @param heightMeasureSpec [Int]
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // Picks the whole spec with the smaller size and passes it for both axes to make the view
        // square; for example, width 1080 and height 1500 give 1080 by 1080.
        val size = if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) widthMeasureSpec else heightMeasureSpec

        super.onMeasure(size, size)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 不布局子视图，内容全部在 dispatchDraw 中绘制
    }

    /**
     * 当触摸事件的时候
     * @param event [MotionEvent]
     * @return [Boolean]
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A frozen view (disabled) skips all mode handling and gets default View behavior.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        var handled = false
        handled = when (curMode) {
            LockViewMode.INPUT_TEXT -> onInputTouch(event)
            LockViewMode.DRAW_LINE -> onDrawTouch(event)
            LockViewMode.UNLOCK -> onDrawTouch(event)
            // Nothing is handled in CLOSE, so touches fall through to the default handler.
            LockViewMode.CLOSE -> false
        }
        // Redraws on every event so the hits and the trailing line follow the finger.
        invalidate()
        return if (!handled) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    /**
     * 绘制触动
     * @param event [MotionEvent]
     * @return [Boolean]
     */
    private fun onDrawTouch(event: MotionEvent): Boolean {
        var handled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> handleActionDown(event)
            MotionEvent.ACTION_MOVE -> handleActionMove(event)
            MotionEvent.ACTION_UP -> handleActionUp(event)
            else -> handled = false
        }
        invalidate()
        return if (!handled) {
            // An unhandled action gets View's default handling here, and again in onTouchEvent if
            // that returns false.
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    //region 设置获取模式

    /**
     * 供外部使用 设置模式
     * @param mode 锁视图模式 [LockViewMode]
     */
    fun setMode(mode: LockViewMode)
    {
        // Hits and PatternHelper progress are cleared, but errorShown is kept; call clearState or
        // setError(false) to drop the tint.
        curMode = mode
        resetHits()
        patternHelper.reset()
        invalidate()
    }
    //endregion

    //region 状态相关
    /**
     * 冻结
     */
    private fun freeze() {
        // Blocks touch input until unfreezeRunnable runs freezeDuration ms later.
        isEnabled = false
        postDelayed(
            unfreezeRunnable, freezeDuration.toLong()
        )
    }

    /**
     * 清空状态
     */
    fun clearState() {
        // Public so callers can reset early, without waiting for the freeze to end.
        resetHits()
        errorShown = false
        invalidate()
    }
    //endregion

    //region 业务相关
    fun loadCellTexts() {
        try {
            // Texts are copied by position. Any exception is caught and printed, for example more
            // texts than cells, or a call before the first draw creates cells. Cells filled before
            // the failure keep their new text.
            val result = CellFactory.textList
            for (i in result.indices) {
                cells!![i].text = result[i]
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置错误
     * @param error 错误 [Boolean]
     */
    fun setError(error: Boolean) {
        errorShown = error
        invalidate()
    }

    fun setLockViewStateChangeListener(lockViewStateChangeListener: (LockViewState) -> Unit)
    {
        // Only one listener is kept; a new one replaces the previous one.
        this.lockViewStateListener = lockViewStateChangeListener
    }

    /**
     * 重置命中
     */
    private fun resetHits() {
        // Every hit cell is also in hitIndexList, so when the list is empty there are no flags to
        // clear and the cell loop is skipped.
        if (!hitIndexList!!.isEmpty()) {
            hitIndexList!!.clear()
            hitCount = 0
            for (index in 0 until cells!!.size) {
                val cell = cells!![index]
                cell.isHit = false
            }
        }
    }

    /**
     * 清理命中索引
     */
    private fun clearHitIndex() {
        hitIndexList.clear()
    }
    //endregion

    //region 客户端拓展
    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 找寻子项视图
     * @param viewId 查看id [Int]
     * @return [View]?
     */
    fun findChildView(viewId: Int): View? {
        // Found views are cached by id until clearViewCache. Ids not found are not cached and are
        // looked up again on every call.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    //endregion

    //region 补丁

    /**
     * 首次绘制时按视图尺寸和内边距创建单元格
     */
    private fun moveToTopLeft()
    {
        // Cells are created only once, so later size or padding changes do not rebuild them.
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(width, height, paddingLeft, paddingRight, paddingTop, paddingBottom)
        }
    }
    //endregion
}
