/*
 * Holds one falling particle's position and speed; a speed of 0 becomes 1.
 */
package com.rk.android.weather.ui.view.weather_view;

/*flakes*/
public class Particle {
    Position2 position;
    int speed;

    public Particle(int x, int y, int sp) {
        this.position = new Position2(x, y);
        this.speed = sp;
        if(speed == 0)
            speed = 1;
    }

}
