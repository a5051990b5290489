/*
 * Activity that only sets its content view from a layout resource id written as a number.
 */
package com.lorlefen.flashalerts.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);
    }
}
