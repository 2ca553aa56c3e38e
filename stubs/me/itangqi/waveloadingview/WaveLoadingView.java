// Stand-in for WaveLoadingView (no registry here serves it): a plain View that keeps its progress value and
// its centre and bottom titles, and draws the progress as a water level (0 to 100) with the titles over it.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint water = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressValue;
    private String centerTitle = "";
    private String bottomTitle = "";

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        water.setColor(Color.rgb(3, 169, 244));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(40);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        invalidate();
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
        invalidate();
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int level = Math.max(0, Math.min(100, progressValue));
        // The stub draws a flat rectangle for the level, while the library draws a moving wave.
        canvas.drawRect(0, getHeight() * (100 - level) / 100f, getWidth(), getHeight(), water);
        canvas.drawText(centerTitle, getWidth() / 2f, getHeight() / 2f, text);
        canvas.drawText(bottomTitle, getWidth() / 2f, getHeight() * 0.8f, text);
    }
}
