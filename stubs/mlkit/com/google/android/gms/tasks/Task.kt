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

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

/** Thrown by [Task.result] when the task failed; the cause is the task's exception. */
class RuntimeExecutionException(cause: Throwable) : RuntimeException(cause)

class Task<TResult> private constructor(
    private val value: TResult?,
    private val exception: Exception?
) {
    fun addOnSuccessListener(listener: OnSuccessListener<in TResult>): Task<TResult> {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener.onSuccess(value as TResult)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        if (exception != null) listener.onFailure(exception)
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        listener.onComplete(this)
        return this
    }

    val isSuccessful: Boolean
        get() = exception == null

    /** The result of a successful task; a failed task throws, as in Play services. */
    val result: TResult
        get() {
            if (exception != null) throw RuntimeExecutionException(exception)
            @Suppress("UNCHECKED_CAST")
            return value as TResult
        }

    companion object {
        fun <TResult> failed(exception: Exception): Task<TResult> = Task(null, exception)
    }
}
