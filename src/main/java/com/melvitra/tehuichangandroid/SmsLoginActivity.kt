/*
 * Shows the SMS login layout; onCreate only inflates it and wires no behaviour.
 */
package com.melvitra.tehuichangandroid

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class SmsLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_login)
    }
}
