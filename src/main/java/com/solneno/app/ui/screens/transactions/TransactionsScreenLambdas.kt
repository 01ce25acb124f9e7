/*
 * Wraps the transactions screen's composable lambdas in ComposableLambda instances held by a
 * singleton object. Each is built once, when the object is first accessed, and the same instance
 * is reused on every recomposition. Each field pairs its own integer key with one block. It casts
 * the result to the raw Function type that matches the block's shape, which adds a Composer and an
 * Int of change flags after any receiver.
 */
package com.solneno.app.ui.screens.transactions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/** Memoized composable lambdas shared by the transactions screen. */
object TransactionsScreenLambdas {
  /**
   * composableLambdaInstance takes the key, false for its tracked flag, and the block, so a plain
   * () -> Unit block surfaces as Function2<Composer, Int, Unit>.
   */
  internal val `lambda-1`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-44769789, false, TransactionsScreenLambda1) as Function2<Composer, Int, Unit>

  internal val `lambda-2`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1173693228, false, CheckIconLambda) as Function2<Composer, Int, Unit>

  internal val `lambda-3`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(606781195, false, CheckIconAltLambda) as Function2<Composer, Int, Unit>

  internal val `lambda-4`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1957343975, false, PdfDownloadIconLambda) as Function2<Composer, Int, Unit>

  internal val `lambda-5`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(288945552, false, ExcelDownloadIconLambda) as Function2<Composer, Int, Unit>

  internal val `lambda-6`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1522621649, false, CsvDownloadIconLambda) as Function2<Composer, Int, Unit>

  internal val `lambda-7`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1432050870, false, TransactionsScreenLambda10) as Function2<Composer, Int, Unit>

  internal val `lambda-8`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(39117461, false, TransactionsScreenLambda11) as Function2<Composer, Int, Unit>

  /**
   * The LazyItemScope receiver becomes the first parameter, so this instance fits the item content
   * slot of a lazy list.
   */
  internal val `lambda-9`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-1555102935, false, TransactionsScreenLambda12) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda-10`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(2046001197, false, TransactionsScreenLambda2) as Function2<Composer, Int, Unit>

  /**
   * RowScope blocks such as CloseButtonTextLambda and EditButtonLambda become Function3 with the
   * scope first, matching Row-based content slots.
   */
  internal val `lambda-11`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1585275577, false, CloseButtonTextLambda) as Function3<RowScope, Composer, Int, Unit>

  internal val `lambda-12`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(784071223, false, EditButtonLambda) as Function3<RowScope, Composer, Int, Unit>
}
