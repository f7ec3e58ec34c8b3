/*
 * Builds a FunctionSubscriber step by step: each method swaps subscriber for the value returned by
 * the matching FunctionSubscriber call, and callers read subscriber afterwards.
 */
package rx.lang.kotlin

class FunctionSubscriberModifier<T>(init: FunctionSubscriber<T> = subscriber()) {
  var subscriber = init
    private set

  fun onCompleted(onCompletedFunction: () -> Unit) {
    subscriber = subscriber.onCompleted(onCompletedFunction)
  }

  fun onError(onErrorFunction: (Throwable) -> Unit) {
    subscriber = subscriber.onError(onErrorFunction)
  }

  fun onNext(onNextFunction: (T) -> Unit) {
    subscriber = subscriber.onNext(onNextFunction)
  }

  fun onStart(onStartFunction: () -> Unit) {
    subscriber = subscriber.onStart(onStartFunction)
  }
}
