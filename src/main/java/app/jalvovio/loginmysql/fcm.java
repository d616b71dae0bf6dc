/*
 * Handles Firebase Cloud Messaging callbacks. When a new registration token is issued, onNewToken
 * writes it to token/camion in the Firebase Realtime Database and to globales.glo_token. When a
 * message carries both a data payload and a notification payload, onMessageReceived passes its
 * title and body to mostrarNotificacion. That method posts a system notification whose tap opens
 * MainActivity through the PendingIntent built by clicknoti.
 */
package app.jalvovio.loginmysql;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.jalvovio.loginmysql.entidades.globales;

import com.android.volley.RequestQueue;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class fcm extends FirebaseMessagingService {
    RequestQueue requestQueue;

    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);
        Log.e("token","mi token es nuevo");
        guardarToken(token);

    }

    /**
     * The database path is fixed, so every new token overwrites the one stored there before.
     */
    private void guardarToken(String token){

        // la guardamos en Firebase
        FirebaseDatabase.getInstance().getReference().child("token").child("camion").setValue(token);
        // guardamos en la var global
        globales.glo_token = token ;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getFrom();



        // Messages that have only a data part or only a notification part produce no notification.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getNotification() != null){
            mostrarNotificacion(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
        }

    }


    // Notificacion segun que android tenga.
    private void mostrarNotificacion(String title,String msg){
        String channelId = "Mensaje";
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId);

        // Notification channels exist only from Android 8.0 (API 26), and on those versions a
        // notification must use an existing channel. Calling createNotificationChannel again with
        // the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId,"nuevo", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        builder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(msg)
                .setContentIntent(clicknoti())
                .setContentInfo("nuevo");



        // nextInt(8000) gives an id from 0 to 7999. Posting with an id that is already showing
        // replaces that notification instead of adding a new one.
        Random random = new Random();
        int IDnotf =  random.nextInt(8000);
        manager.notify(IDnotf,builder.build());

    }
    public PendingIntent clicknoti(){

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("Color", "Rojo");
        // If MainActivity already exists in the task, the activities above it are cleared and it
        // receives the intent through onNewIntent instead of being recreated.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, notificationIntent,0);

    }


}
