/*
 * Draws the view's text itself, line by line, spreading the characters so each wrapped line fills
 * the measured width. onDraw resets the shared per-draw fields and reads line boundaries from the
 * TextView's Layout. For each line it picks a painter: drawIndentedLine for a numbered first line,
 * drawJustifiedLine for a line that does not end in a newline, and drawSpacedText otherwise. The
 * painters share state through fields. The spacing that drawJustifiedLine returns is stored in
 * extraSpacing and reused by drawSpacedText, so a following unjustified line keeps similar gaps.
 * On reaching the second-to-last line, that line and the last one are drawn together and onDraw
 * returns.
 */
package com.meldarex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.assets.secure.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class JustifiedTextView extends TextView {
    /**
     * Measured width in pixels, set on each onDraw. Justification stretches lines toward this
     * width, starting from x 0.
     */
    private int viewWidth;




    /**
     * Font ascent-to-descent height, scaled by the layout's spacing multiplier plus its spacing
     * add. This is how far baselineY moves between lines.
     */
    private int lineHeight;
    /**
     * Baseline y of the line being drawn. drawSpacedText and the justified branch of
     * drawIndentedLine read this field directly instead of taking a parameter.
     */
    private int baselineY;
    /**
     * Gap added after each character by drawSpacedText. It carries over the spacing of the most
     * recent justified line and may be shrunk by adjustSpacing.
     */
    private float extraSpacing = 0f;
    private int lineIndex = 0;
    private int nextLineIndex = 0;
    private int lineCount;

    /**
     * Character offsets into getText() for the current and next line, taken from
     * Layout.getLineStart and getLineEnd; the end offset is exclusive.
     */
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    private float lineWidth;
    private String lineText;
    private String nextLineText;

    public JustifiedTextView(Context context) {
        super(context);

    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }


    /**
     * Draws one character at a time from leftOffset, adding the same spacing after each one. That
     * spacing is the leftover width (viewWidth - totalWidth) split across the gaps between
     * characters. For example, viewWidth 300, totalWidth 280 and 11 characters give 10 gaps of 2
     * pixels each.
     */
    private float drawJustifiedLine(Canvas canvas, String line, float totalWidth, int y, float leftOffset) {
        // 若行首有两个半角空格，先绘制前缀，再跳过前三个字符
        if(hasLeadingSpaces(line)){
            // The decoded string is drawn at leftOffset, and x then advances by the width of a
            // second decoded string before the first three characters are dropped.
            canvas.drawText(StringDecoder.decode(new byte[]{}, 149), leftOffset, y, getPaint());
            leftOffset += StaticLayout.getDesiredWidth(StringDecoder.decode(new byte[]{}, 241), getPaint());
            line = line.substring(3);
        }

        int startIndex = 0;
        float accumulatedWidth = leftOffset;
        int totalChars = line.length() - 1;
        // 12288 is U+3000, the ideographic space. Two of them at the start are drawn as one unit
        // at natural width, and the loop starts after them so no spacing is added inside the
        // indent.
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            String indent = line.substring(0, 2);
            float indentWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, accumulatedWidth, y, getPaint());
            accumulatedWidth += indentWidth;
            startIndex = 2;
        }

        // 计算字符间距，使行两端对齐
        float spacing = (viewWidth - totalWidth) / totalChars;

        for (int i = startIndex; i < line.length(); i++) {
            String charStr = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, accumulatedWidth, y, getPaint());
            accumulatedWidth += charWidth + spacing;
        }
        // The spacing is returned so that onDraw can keep it in extraSpacing for later unjustified
        // lines.
        return spacing;
    }


    /**
     * Starts from textWidth, which callers pass as the x offset, and adds each character's width
     * plus letterSpacing. If that total plus one more last-character width reaches viewWidth, the
     * spacing is cut by a third once, so 3 becomes 2. Otherwise, or for null or empty text, it is
     * returned unchanged.
     */
    private float adjustSpacing(String text, float textWidth, float letterSpacing) {
        if (text == null || TextUtils.isEmpty(text)) {
            return letterSpacing;
        }
        String lastChar = text.substring(text.length() - 1);
        float lastCharWidth = StaticLayout.getDesiredWidth(lastChar, getPaint());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            textWidth += StaticLayout.getDesiredWidth(String.valueOf(c), getPaint()) + letterSpacing;
        }
        if (textWidth + lastCharWidth >= viewWidth) {
            return letterSpacing - (letterSpacing / 3f);
        }
        return letterSpacing;
    }


    /**
     * Runs at the start of every onDraw so offsets, text and spacing from the previous frame do
     * not leak into this one. viewWidth and lineCount are reassigned later in onDraw instead.
     */
    private void resetState() {
        baselineY = 0;
        extraSpacing = 0f;
        lineStart = 0;
        lineEnd = 0;
        nextLineStart = 0;
        nextLineEnd = 0;
        lineWidth = 0;
        lineText = "";
        nextLineText = "";
        lineHeight = 0;
        lineIndex = 0;
        nextLineIndex = 0;

    }

    /**
     * Draws the first two characters, such as "1.", at x 0, then the rest shifted right by their
     * widths. The rest is justified when it does not end in a newline and the current line is not
     * the last; otherwise it is spaced. Lines shorter than two characters are skipped.
     */
    private void drawIndentedLine(Canvas canvas, String line, float baseY) {
       if (line == null || line.isEmpty() || line.length() < 2) {
            return;
        }
       String prefix =line.substring(0,2);
        String restOfLine = line.substring(2);

        canvas.drawText(prefix, 0, baseY, getPaint());
        // Widths of the two prefix characters are measured separately and summed.
        float spaceWidth = StaticLayout.getDesiredWidth(prefix.substring(0,1), getPaint())+StaticLayout.getDesiredWidth(prefix.substring(1,2), getPaint());
            // 执行绘制工作
        if (isWrappedLine(restOfLine) && lineIndex!=lineCount-1) {
            extraSpacing = drawJustifiedLine(canvas, restOfLine, lineWidth, baselineY, spaceWidth);
        } else {
            drawSpacedText(canvas, restOfLine, spaceWidth);
        }
    }



    /**
     * Requires more than three characters, so the substring(3) in drawJustifiedLine stays in
     * range.
     */
    private boolean hasLeadingSpaces(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }


    /**
     * Negative spacing is clamped to zero before adjustSpacing may shrink it. The adjusted value
     * stays in extraSpacing for any later spaced line.
     */
    private void drawSpacedText(Canvas canvas, String text, float initialXOffset) {
        float currentX = initialXOffset;

        if(extraSpacing<0f){extraSpacing=0f;}
        extraSpacing = adjustSpacing(text, currentX, extraSpacing);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String charStr = String.valueOf(c);
            float width = StaticLayout.getDesiredWidth(charStr, getPaint());
            canvas.drawText(charStr, currentX, baselineY, getPaint());
            currentX += width + extraSpacing;
        }
    }


    /**
     * A digit followed by '.', with more than two characters: "3.abc" passes, while "12.a" fails
     * because its second character is a digit.
     */
    private boolean isNumberedItem(String text) {
        if (text == null) return false;
        return !text.isEmpty() && text.length() > 2 && Character.isDigit(text.charAt(0)) && text.charAt(1)=='.';
    }

    /**
     * A Layout line ending in '\n' closes a paragraph, so callers leave it unjustified.
     */
    private boolean isWrappedLine(String text) {
        // 检查文本是否不为null且包含字符，且末尾不是换行符
        return text != null && text.length() != 0 && text.charAt(text.length() - 1) != '\n';
    }


    /**
     * super.onDraw is not called, so this method replaces TextView's own text drawing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 重置状态
        resetState();
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();

        viewWidth = this.getMeasuredWidth();
        String text = this.getText().toString();


        // The first baseline sits one text size below the top.
        baselineY += (int) this.getTextSize();
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 249),StringDecoder2.decode(new byte[]{}, 15)+ (text != null ? (""+text.length()) : StringDecoder.decode(new byte[]{}, 167)));
        Layout layout = getLayout();
        // Before layout exists there are no line boundaries, so nothing is drawn.
        if (layout == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, ascent -20 and descent 5 give 25, and a multiplier of 1.2 with an add of 2
        // gives 32.
        lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 186),StringDecoder.decode(new byte[]{}, 238) + lineCount);

        // A single line is drawn whole at x 0, without justification.
        if (lineCount == 1) {
            canvas.drawText(text, 0, baselineY, getPaint());
        } else if (lineCount > 1) {
            boolean isSecondLineTail = (lineCount==2);
            while (lineIndex < lineCount) {
                nextLineIndex = lineIndex + 1;
                // When the next line is the last, both lines are drawn here and the method
                // returns, so the last line never reaches the general path below.
                if (nextLineIndex==lineCount-1){
                    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 65));
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 24)+lineStart+StringDecoder.decode(new byte[]{}, 212)+lineEnd);
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 13)+nextLineStart+StringDecoder2.decode(new byte[]{}, 155)+nextLineEnd+StringDecoder.decode(new byte[]{}, 212)+(nextLineEnd-nextLineStart));

                    if(nextLineEnd-nextLineStart<3){
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 210));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd-1, getPaint());
                        lineText = text.substring(lineStart, lineEnd-1);
                        nextLineText = text.substring(nextLineStart-1, nextLineEnd);

                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 12)+nextLineText+StringDecoder2.decode(new byte[]{}, 198)+lineText+StringDecoder2.decode(new byte[]{}, 252)+lineWidth);
                    }else{
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 196));
                        lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                        lineText = text.substring(lineStart, lineEnd);
                        nextLineText = text.substring(nextLineStart, nextLineEnd);

                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 86)+nextLineText+StringDecoder2.decode(new byte[]{}, 243)+lineText+StringDecoder2.decode(new byte[]{}, 193)+lineWidth);
                    }

                    if (isSecondLineTail && isNumberedItem(lineText)) {
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 254));
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 21) + lineText + StringDecoder2.decode(new byte[]{}, 164) + lineWidth + StringDecoder2.decode(new byte[]{}, 47) + baselineY);
                        drawIndentedLine(canvas, lineText, baselineY);
                    } else if (isWrappedLine(lineText)) {
                        extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baselineY, 0);
                    } else {
                        drawSpacedText(canvas, lineText, 0);
                    }
                    baselineY += lineHeight;
                    // The last line is always drawn spaced, using the spacing left by the line
                    // above.
                    drawSpacedText(canvas, nextLineText, 0);
                    return;
                }
                // This is the general path for each line before the second-to-last.
                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 93) + (lineEnd - lineStart) + StringDecoder.decode(new byte[]{}, 93) + lineStart + StringDecoder.decode(new byte[]{}, 138) + lineEnd);
                lineText = text.substring(lineStart, lineEnd);

                if (lineIndex == 0 && isNumberedItem(lineText)) {
                    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 184));
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 97) + lineText + StringDecoder.decode(new byte[]{}, 27) + lineWidth + StringDecoder.decode(new byte[]{}, 196) + baselineY);
                    drawIndentedLine(canvas, lineText, baselineY);
                }else if(isWrappedLine(lineText) && lineIndex!=lineCount-1){
                    extraSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baselineY, 0);
                }else {
                    drawSpacedText(canvas, lineText, 0);
                }

                // Each iteration advances one line height, so baselines step by lineHeight from
                // the first one.
                baselineY += lineHeight;
                lineIndex++;

            }
        }
    }

    /**
     * Delegates unchanged to TextView, since line positions are all computed in onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
