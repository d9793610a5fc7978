/*
 * Draws the Qibla compass from four values pushed in through update, which stores them and
 * invalidates the view so onDraw runs again. onDraw paints in two passes, the dial with its north
 * mark turned against the heading and then the needle turned by needleAngle. Each pass sits
 * between save and restore, so the two rotations never add up.
 */
package info.evdeza.qibla;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import util.AngleMath;

/**
 * The Qibla compass: a dial turned by the heading, with a red north mark, and a green needle at
 * the Qibla bearing.
 */
public class TargetCompassView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double azimuth, pitch, qiblaBearing, distance;

    public TargetCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(double azimuth, double pitch, double qiblaBearing, double distance) {
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.qiblaBearing = qiblaBearing;
        this.distance = distance;
        invalidate();
    }

    /**
     * The needle's angle on screen, clockwise from up: the Qibla bearing less the heading.
     */
    float needleAngle() {
        // Example: a Qibla bearing of 118.868408 and a heading of 200 give -81.13, which wraps to
        // 278.87.
        return AngleMath.wrap((float) (qiblaBearing - azimuth), 360f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is nine tenths of the shorter half side: a 400 by 600 view gives centre (200,
        // 300) and radius 180.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        canvas.save();
        // Turning by minus the heading keeps the red mark pointing at north as the phone turns.
        canvas.rotate((float) -azimuth, cx, cy);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy - radius * 0.85f, radius * 0.1f, paint);
        canvas.restore();
        canvas.save();
        canvas.rotate(needleAngle(), cx, cy);
        paint.setColor(Color.rgb(0, 128, 0));
        paint.setStrokeWidth(radius * 0.06f);
        canvas.drawLine(cx, cy, cx, cy - radius * 0.8f, paint);
        canvas.restore();
    }
}
