/*
 * Each helper starts a transaction, lets the lambda chain operations and return it, then commits.
 */
package jaltavo.com.mojikvadrati.helpers.extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commit()
    }

    inline fun FragmentManager.inTransactionForBackStack(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().addToBackStack(null).commit()
    }

    /**
     * Unlike commit, this does not throw after state is saved, but the change may be lost.
     */
    inline fun FragmentManager.inTransactionAllowingStateLoss(func: FragmentTransaction.() -> FragmentTransaction) {
        beginTransaction().func().commitAllowingStateLoss()
    }
