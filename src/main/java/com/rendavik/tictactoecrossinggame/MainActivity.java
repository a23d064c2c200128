package com.rendavik.tictactoecrossinggame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen and the app's start. MediumLevel's Home button and back key return here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Click handler of the Medium button, bound by android:onClick.
     */
    public void openMediumLevel(View view) {
        Intent intent = new Intent(this,MediumLevel.class);
        startActivity(intent);
    }
}
