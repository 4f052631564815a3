package app.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * Named only by its canonical name (app.classnames.ClassNames.canonicalNameC); nothing in the app
 * starts it, so it holds no members of its own.
 */
class ExcursionActivityC : AppCompatActivity()
