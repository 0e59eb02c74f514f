/*
 * Builds a sign-in form in code and sends the entries to the Komoot account endpoint on a worker
 * thread. Back on the main thread, it either shows a failure toast or stores the returned username
 * and closes.
 */
package ch.flyer.mobile.application.ui.settings.komoot

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ch.flyer.mobile.application.R
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.URL
import java.util.Base64
import kotlin.concurrent.thread

/** Signs in to Komoot and stores the account's username. */
class KomootActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply { setHint(R.string.komoot_email) }
        val password = EditText(this).apply {
            setHint(R.string.komoot_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val signInButton = Button(this).apply { setText(R.string.komoot_sign_in) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(password)
            addView(signInButton)
        })
        signInButton.setOnClickListener {
            // The entries are read on the main thread before the worker starts, because views
            // belong to that thread.
            val emailText = email.text.toString()
            val passwordText = password.text.toString()
            // Android refuses network calls on the main thread, so the request runs on a new
            // thread; each tap starts its own thread.
            thread {
                val username = signIn(emailText, passwordText)
                // The toast, the preferences write and finish all run back on the main thread.
                runOnUiThread {
                    if (username == null) {
                        Toast.makeText(this, R.string.komoot_sign_in_failed, Toast.LENGTH_SHORT).show()
                    } else {
                        SharedPreferencesManager.setKomootUsername(username)
                        finish()
                    }
                }
            }
        }
    }

    /** The account's username, or null when the entry is empty or refused. */
    private fun signIn(email: String, password: String): String? {
        // Empty entries fail before any request is made.
        if (email.isEmpty() || password.isEmpty()) return null
        return runCatching {
            val connection = URL("${getString(R.string.komoot_api_url)}/account/email/$email/").openConnection()
            // Basic auth: the text "email:password" encoded as Base64.
            val credentials = Base64.getEncoder().encodeToString("$email:$password".toByteArray())
            connection.setRequestProperty("Authorization", "Basic $credentials")
            // Any failure ends in runCatching and yields null, from a refused or failed request to
            // a reply without a username field.
            Gson().fromJson(connection.getInputStream().reader().readText(), JsonObject::class.java)["username"].asString
        }.getOrNull()
    }
}
