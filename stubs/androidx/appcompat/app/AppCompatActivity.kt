// Stand-in for AndroidX AppCompat, which Maven can't put on the class path here: a plain Activity.
package androidx.appcompat.app

import android.app.Activity
import android.view.View

open class AppCompatActivity : Activity() {
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
