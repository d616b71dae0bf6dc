package app.jalvovio.loginmysql;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class PresentacionActivity extends AppCompatActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentacion);

        progressBar=findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE); // rutina para poner el visible el objeto /INVISIBLE /VISIBLE

        // After 2000 ms the saved session flag picks the next screen. finish() keeps Back from
        // returning to this splash screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SharedPreferences preferences = getSharedPreferences("preferenciasValpo", Context.MODE_PRIVATE);
                // Defaults to false when no login has been saved or after logout cleared the
                // preferences, which sends the user to login.
                Boolean estado = preferences.getBoolean("sesion",false);

                if (estado)
                {
                    Intent intent = new Intent(getApplicationContext(), PrincipalActivity.class);//indicamos el activity que carga el intent
                    startActivity(intent);
                    finish();// se cierra este activity
                }
                else
                    {

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);//indicamos el activity que carga el intent
                    startActivity(intent);
                    finish();// se cierra este activity

               }


            }
        },2000);// significa 2 segundos



    }
}
