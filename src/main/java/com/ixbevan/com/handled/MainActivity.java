/*
 * Flashes the whole window background through a fixed cycle of colours in a full-screen activity
 * that keeps the screen on, and hides a notification text after a while. onCreate starts two
 * java.util.Timer instances, each on its own background thread, which call TimerMethod or
 * TimerMethod2 every second. Those methods post Timer_Tick or Timer_Tick2 to the UI thread, where
 * the views are changed. Both runnables advance the same prendido index, so the colour sequence
 * moves one step for each run of either one. onDestroy cancels both timers.
 */
package com.ixbevan.com.handled;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    /**
     * Index into colores of the next colour to show, kept in 0..3. Both runnables read and write
     * it only on the UI thread, so their steps run one after another, never at the same time.
     */
    private int prendido=0;
    private int intentosAccesoInternet=0;
    /**
     * Counts runs of Timer_Tick2 only; it drives the hiding of txtNotificacion.
     */
    private int ocultarNotificacion=0;
    /**
     * Four "#RRGGBB" strings for Color.parseColor, cycled by index. Entries 1 and 3 are the same
     * string, so every second step shows the same background.
     */
    private String[] colores = {"#084eff","#ffffff","#fa0707","#ffffff"};
    private Timer myTimer;
    private Timer myTimerSecundario;
    private int habilitado=0;
    /**
     * Period of both timers in milliseconds; the first run of each has no delay.
     */
    private int milisegundos=1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The content is set only after the title feature is requested, because
        // requestWindowFeature throws once content has been added.
        setContentView(R.layout.activity_main);

        Log.e("Se crea la app tracker", "Handled");

        Log.e("Obtengo tracker por gt", "Handled");

        Log.e("Se envio el evento", "HandLed");

        //Inicio el timer
        myTimer = new Timer();
        // With delay 0 and period milisegundos, the first run is immediate and later runs come
        // about every 1000 ms on the timer's own thread.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() { TimerMethod(); }

        }, 0, this.milisegundos);

        myTimerSecundario = new Timer();
        myTimerSecundario.schedule(new TimerTask() {
            @Override
            public void run() { TimerMethod2(); }

        }, 0, this.milisegundos);
    }

    private void TimerMethod()
    {
        //This method is called directly by the timer
        //and runs in the same thread as the timer.

        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    private void TimerMethod2()
    {
        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick2);
    }

    private Runnable Timer_Tick2 = new Runnable() {
        public void run() {
            //This method runs in the same thread as the UI.
            //Do something to the UI thread here

            Log.e("HILO 2", "HandLed");

            // getRootView climbs to the top of the hierarchy, so the whole window's background
            // changes, not just pantallaPrincipal.
            View v = findViewById(R.id.pantallaPrincipal).getRootView();

            // Each branch shows colores[prendido] and moves to the next index, with 3 wrapping to
            // 0; for example 2 shows colores[2] and leaves 3.
            if(prendido==0)
            {
                Log.e( "Color 1:" + colores[0], "HandLed");
                v.setBackgroundColor(Color.parseColor(colores[0]));
                prendido=1;
            }
            else
            {
                if(prendido==1)
                {
                    Log.e("Color 2 " + colores[1], "Handled");
                    v.setBackgroundColor(Color.parseColor(colores[1]));
                    prendido = 2;
                }
                else
                {
                    if (prendido == 2) {
                        Log.e("Color 3 "+colores[2], "Handled");
                        v.setBackgroundColor(Color.parseColor(colores[2]));
                        prendido = 3;
                    }
                    else
                    {
                        if (prendido == 3) {
                            Log.e("Color 4 "+colores[3], "Handled");
                            v.setBackgroundColor(Color.parseColor(colores[3]));
                            prendido = 0;
                        }
                    }
                }
            }

            // Reaches 40 on the 40th run. The first run has no delay, so that is about 39 seconds
            // after start. From then on, every run sets the text invisible again.
            ocultarNotificacion++;

            if(ocultarNotificacion>=40)
            {

                TextView notificacion = findViewById(R.id.txtNotificacion);
                notificacion.setVisibility(View.INVISIBLE);
            }

        }
    };

    /**
     * Does the same colour step as Timer_Tick2 but leaves the notification counter alone. Because
     * both step prendido, two runs per second move the cycle two steps, one full cycle about every
     * two seconds.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {
            //This method runs in the same thread as the UI.
            //Do something to the UI thread here

            Log.e("HILO 1", "HandLed");

            View v = findViewById(R.id.pantallaPrincipal).getRootView();

            if(prendido==0)
            {
                Log.e( "Color 1:" + colores[0], "HandLed");
                v.setBackgroundColor(Color.parseColor(colores[0]));
                prendido=1;
            }
            else
            {
                if(prendido==1)
                {
                    Log.e("Color 2 " + colores[1], "Handled");
                    v.setBackgroundColor(Color.parseColor(colores[1]));
                    prendido = 2;
                }
                else
                {
                    if (prendido == 2) {
                        Log.e("Color 3 "+colores[2], "Handled");
                        v.setBackgroundColor(Color.parseColor(colores[2]));
                        prendido = 3;
                    }
                    else
                    {
                        if (prendido == 3) {
                            Log.e("Color 4 "+colores[3], "Handled");
                            v.setBackgroundColor(Color.parseColor(colores[3]));
                            prendido = 0;
                        }
                    }
                }
            }

        }
    };

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timers' threads would otherwise keep ticking and hold this activity after it is gone.
        myTimer.cancel();
        myTimerSecundario.cancel();
        super.onDestroy();
    }
}
