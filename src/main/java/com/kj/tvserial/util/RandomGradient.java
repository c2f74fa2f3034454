/*
 * Makes shaders for backgrounds. Each createGradient call picks two fresh opaque colours and spans
 * the diagonal from the top-left corner to size.
 */
package com.kj.tvserial.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

import java.util.Random;

/**
 * A linear gradient across the given size, from one random colour to another.
 */
public class RandomGradient {

    private final Point size;
    private final Random random = new Random();

    public RandomGradient(Context context, Point size) {
        this.size = size;
    }

    public Shader createGradient() {
        // CLAMP repeats the end colours beyond the ends of the line.
        return new LinearGradient(0, 0, size.x, size.y, randomColor(), randomColor(), Shader.TileMode.CLAMP);
    }

    private int randomColor() {
        // Each channel is 0 to 255, and Color.rgb sets full alpha.
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
