/*
 * Lets the user pick the athan sound for one prayer from a single-choice dialog, previewing each
 * entry as it is tapped. The entries come from Sounds, and the chosen index is kept in id and
 * shared by the dialog's click handlers. OK saves the entry's type, name and url through
 * SetAlarmSalat and refreshes the adapter passed in. The SD card button either requests storage
 * permission or opens a system audio picker whose result goes to Activity_home with the prayer id
 * as request code, and cancel only stops the preview.
 */
package com.fendalio.islam.activites.alarm;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.Sounds;

import java.util.ArrayList;
import java.util.Arrays;

class MsgSetSound {

    private ArrayList<Sounds.SoundDetails> filesSound;
    private Sounds sounds;

    /**
     * Index into filesSound of the current choice; -1 when nothing is selected.
     */
    private int id = 0;

    void SetSound( final Context context, final SetAlarmSalat setAlarmSalat , final ViewSetAthan.MyAdapter mMyAdapter) {

        sounds = new Sounds(context);
        filesSound = sounds.mFilesSound.getSoundsAll();
        // Dialog positions are used directly as indices into filesSound, so this name array must
        // keep the list's order.
        final String[] files = sounds.mFilesSound.convertArray(filesSound);
        // indexOf on the names gives -1 if the saved name is not in the list, which opens the
        // dialog with nothing selected.
        id = Arrays.asList(files).indexOf(setAlarmSalat.getAlarmSoundName());
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setSingleChoiceItems(files, id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    id = i;
                    // Stops a preview that is still playing before starting the newly tapped one.
                    if (sounds.getMediaPlayer().isPlaying()) {
                        sounds.getMediaPlayer().stop();
                        // After stop a MediaPlayer cannot be restarted without prepare, so it is
                        // released and a fresh one is put in place.
                        sounds.getMediaPlayer().release();
                        sounds.mp3 = new MediaPlayer();
                    }

                    Sounds.SoundDetails s = filesSound.get(id);


                    // Type 1 plays a random file chosen by Sounds, type 2 plays the entry's url;
                    // any other type plays nothing.
                    if (s.type == 1) {
                        sounds.getPlay(sounds.getFileRandom());
                    } else if (s.type == 2) {
                        sounds.getPlay(filesSound.get(id).url);
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Error SetSound getpley", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Saves only when a row is selected; with id -1 pressing OK stores nothing.
                if (id >= 0) {
                    if (sounds.getMediaPlayer().isPlaying()) {
                        sounds.getMediaPlayer().stop();
                    }

                    setAlarmSalat.setAlarmSound(filesSound.get(id).type, filesSound.get(id).name, filesSound.get(id).url);
                    mMyAdapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                }
            }
        });
        alert.setNegativeButton(R.string.forsdcard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (sounds.getMediaPlayer().isPlaying()) {
                    sounds.getMediaPlayer().stop();
                }
                // On Android 6 and later without read permission, only asks for it with request
                // code 123, so the user must press the button again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ((Activity_home) context).requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                } else {
                    Intent pickIntent = new Intent();
                    pickIntent.setType("audio/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);

                    ((Activity_home) context).startActivityForResult(pickIntent, setAlarmSalat.getIdSalat());
                    dialogInterface.dismiss();
                }
            }
        });
        alert.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (sounds.getMediaPlayer().isPlaying()) {
                    sounds.getMediaPlayer().stop();
                }
            }
        });
        alert.show();
    }
}
