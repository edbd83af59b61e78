/*
 * Declares an empty activity whose behaviour all comes from AppCompatActivity.
 */
package com.galtator.pro.activitys.main;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
}
