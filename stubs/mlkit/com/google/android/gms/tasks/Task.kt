// Stand-in for the Task type of Google Play services (com.google.android.gms:play-services-tasks),
// which Maven Central does not serve: only the members the app calls. A Task here is already
// complete when it is handed out, so a listener runs at once, on the caller's thread.
package com.google.android.gms.tasks

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(exception: Exception)
}

class Task<TResult> private constructor(
    private val result: TResult?,
    private val exception: Exception?
) {
    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener.onSuccess(result as TResult)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        if (exception != null) listener.onFailure(exception)
        return this
    }

    companion object {
        fun <TResult> failed(exception: Exception): Task<TResult> = Task(null, exception)
    }
}
