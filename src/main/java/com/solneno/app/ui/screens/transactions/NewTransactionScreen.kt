/*
 * Builds the form for creating or editing one transaction of a given type, such as a sale,
 * purchase, return, expense or asset entry. Cart lines, parties, products, the loaded record,
 * errors and the saved flag come from the view model's state. Party, amount, discount, payment,
 * note and date are held in local remembered state, which a loaded record overwrites when editing.
 * Totals and validation are recomputed on every recomposition and passed with the state holders to
 * the bottom bar. Picker sheets and the custom-line dialog feed their results back into local
 * state or into view-model cart calls.
 */
package com.solneno.app.ui.screens.transactions

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solneno.app.data.remote.dto.PartyDto
import com.solneno.app.data.remote.dto.ProductDto
import com.solneno.app.ui.components.AkAlertDialog
import com.solneno.app.ui.components.AlertBanner
import com.solneno.app.ui.components.AppField
import com.solneno.app.ui.components.AppPickerSheet
import com.solneno.app.ui.components.FieldLabel
import com.solneno.app.ui.components.FormSection
import com.solneno.app.ui.components.MoneyField
import com.solneno.app.ui.components.sanitizeDecimal
import com.solneno.app.ui.theme.danger
import com.solneno.app.ui.theme.emerald
import com.solneno.app.ui.theme.slate500
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.bnNum
import com.solneno.app.util.enDigits
import com.solneno.app.util.toBdt
import com.solneno.app.util.toDisplayDate
import com.solneno.app.util.toQty
import com.solneno.app.util.trxLabel
import com.solneno.app.util.today
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewTransactionScreen(
    type: String,
    onDone: () -> Unit,
    onBack: () -> Unit,
    editId: Int = 0,
    initialPartyId: Int = 0,
    vm: NewTransactionViewModel = hiltViewModel(),
) {
    // The State object is kept as well as the delegated value because the bottom bar receives the
    // holder itself.
    val sState = vm.state.collectAsState()
    val s by sState

    // Only these four types build a cart of product lines. Every other type, for example
    // "expense", uses a single typed amount as its subtotal.
    val hasItems = type in listOf("sale", "purchase", "sale_return", "purchase_return")
    // Decides the supplier wording, whether the product picker shows purchase or sale prices, and
    // the flag passed when cart lines are added.
    val isPurchase = type == "purchase" || type == "purchase_return"

    // A null id means no party, which is the walk-in entry at the top of the picker. The id, name
    // and picked object are always set together by the picker, the loaded record and the preset
    // party.
    val partyId = remember { mutableStateOf<Int?>(null) }
    val partyName = remember { mutableStateOf("") }
    val pickedParty = remember { mutableStateOf<PartyDto?>(null) }
    val amount = remember { mutableStateOf("") }
    val discount = remember { mutableStateOf("") }
    val paidText = remember { mutableStateOf("") }
    val method = remember { mutableStateOf("cash") }
    val category = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    val partySheet = remember { mutableStateOf(false) }
    val productSheet = remember { mutableStateOf(false) }
    val customSheet = remember { mutableStateOf(false) }
    // Starts false and is handed to the bottom bar. While it is false, the amount error, the cart
    // error and the inline warnings stay hidden.
    val touched = remember { mutableStateOf(false) }
    // Held as date text. A loaded record's date replaces it, and TrxDateField reads and writes it
    // as "YYYY-MM-DD".
    val trxDate = remember { mutableStateOf(today()) }

    // An editId of 0 means a new transaction, so nothing is loaded.
    LaunchedEffect(editId) { if (editId != 0) vm.load(editId) }
    // Runs each time the view model publishes a loaded record and overwrites every local field
    // with it. Cart lines are not set here; they come from s.cart.
    LaunchedEffect(s.loaded) {
        s.loaded?.let { ld ->
            partyId.value = ld.party?.id
            partyName.value = ld.party?.name ?: ""
            pickedParty.value = ld.party
            // The amount field is filled only for records without items. For example, an expense
            // with a total of 500 and no items shows "500", while item-based records leave it
            // blank because their subtotal comes from the cart.
            amount.value = if (ld.items.isEmpty() && ld.total > 0) toQty(ld.total) else ""
            discount.value = if (ld.discount > 0) toQty(ld.discount) else ""
            // Unlike discount, the paid amount is filled even when it is zero.
            paidText.value = toQty(ld.paid)
            method.value = ld.paymentMethod.ifBlank { "cash" }
            category.value = ld.category ?: ""
            note.value = ld.note ?: ""
            // Keeps only the first ten characters, the "YYYY-MM-DD" part of a longer date-time
            // string, and falls back to today when the date is blank.
            trxDate.value = ld.date.take(10).ifBlank { today() }
        }
    }

    // Apply a preset party once the parties list arrives.
    LaunchedEffect(initialPartyId, s.parties) {
        // The effect is keyed on the parties list, so if the list is still empty on the first
        // pass, the lookup fails and runs again once parties arrive. It never applies while
        // editing, and it is skipped after a party id has been set.
        if (editId == 0 && initialPartyId > 0 && partyId.value == null) {
            s.parties.find { it.id == initialPartyId }?.let {
                partyId.value = it.id
                partyName.value = it.name
                pickedParty.value = it
            }
        }
    }

    // ----- derived totals -----
    val subtotal = if (hasItems) s.cart.sumOf { it.total } else amount.value.enDigits().toDoubleOrNull() ?: 0.0
    val discountV = discount.value.enDigits().toDoubleOrNull() ?: 0.0
    val paidV = paidText.value.enDigits().toDoubleOrNull() ?: 0.0
    // Clamped so that a discount larger than the subtotal cannot make the total negative. For
    // example, 1000 − 1200 becomes 0, which then also makes due 0.
    val totalAfterDiscount = (subtotal - discountV).coerceAtLeast(0.0)
    val due = (totalAfterDiscount - paidV).coerceAtLeast(0.0)

    // ----- inline validation (shown after a save attempt) -----
    val amountError = when {
        // Item-based types never get an amount error; an empty cart is reported through cartError
        // instead.
        !touched.value || hasItems -> null
        amount.value.isBlank() -> tr("পরিমাণ লিখুন", "Enter a quantity")
        subtotal <= 0 -> tr("পরিমাণ শূন্যের বেশি হতে হবে", "Quantity must be more than zero")
        else -> null
    }
    // Shown immediately, not only after a save attempt, and only when there is a positive
    // subtotal. For example, a subtotal of 0 with a discount of 50 gives no error.
    val discountError = if (discountV > subtotal && subtotal > 0) tr("ছাড় মোটের চেয়ে বেশি", "Discount exceeds total") else null
    // Compared against the discounted total. With a total of 850, a payment of 900 is flagged,
    // while any payment against a total of 0 is not.
    val paidError = if (paidV > totalAfterDiscount && totalAfterDiscount > 0) tr("পরিশোধ মোটের চেয়ে বেশি", "Payment exceeds total") else null
    val cartError = if (touched.value && hasItems && s.cart.isEmpty()) tr("অন্তত একটি পণ্য যোগ করুন", "Add at least one product") else null
    // Party choice and credit limits do not affect this flag; those checks only show warnings
    // above the form.
    val canSave = (if (hasItems) s.cart.isNotEmpty() else subtotal > 0) && discountError == null && paidError == null

    val ctx = LocalContext.current
    // Fires when saved becomes true. It shows the view model's notice, or a generic message if
    // there is none, and then leaves the screen through onDone.
    LaunchedEffect(s.saved) {
        if (s.saved) {
            Toast.makeText(ctx, s.notice ?: tr("সংরক্ষিত হয়েছে", "Saved"), Toast.LENGTH_SHORT).show()
            onDone()
        }
    }

    // The top and bottom bars are each built by a call that returns composable content, which is
    // invoked at once. The bottom bar receives the parsed totals together with the mutable
    // holders, so it works with whatever they contain when it reads them.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets.ime,  // keep the content above the keyboard
        topBar = { NewTransactionTopBarContent(editId, type, onBack, trxDate)() },
        bottomBar = {
            NewTransactionBottomBar(
                due, canSave, type, vm, discountV, paidV, editId, totalAfterDiscount, touched,
                partyId, pickedParty, amount, method, category, note, trxDate, sState,
            )()
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).imePadding()
                .verticalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Shows the view model's error, such as a failed load or save.
            AlertBanner(s.error)

            // inline warnings
            if (touched.value && !canSave && !hasItems && subtotal <= 0) {
                // Applies only to amount-only types after a save attempt with a zero subtotal. The
                // MoneyField also shows its own amountError in this case.
                Text(
                    tr("টাকার পরিমাণ লিখুন", "Enter the amount"),
                    color = danger, style = MaterialTheme.typography.bodySmall
                )
            }
            // A sale that leaves money due needs a named customer, because a walk-in sale cannot
            // be recorded on credit.
            if (touched.value && type == "sale" && due > 0 && partyId.value == null) {
                Text(
                    tr("বাকিতে বিক্রি করতে গ্রাহক বাছুন", "Pick a customer to sell on credit"),
                    color = danger, style = MaterialTheme.typography.bodySmall
                )
            }
            pickedParty.value?.let {
                // Whether the limit is crossed is decided by PartyDto.creditBlocked using the
                // current due. This warning only informs the user and does not change canSave.
                if (type == "sale" && it.creditBlocked(due))
                    Text(
                        tr(
                            "ক্রেডিট সীমা ${toBdt(it.creditLimit)} ছাড়িয়ে যাবে",
                            "Credit limit ${toBdt(it.creditLimit)} will be exceeded"
                        ),
                        color = danger, style = MaterialTheme.typography.bodySmall
                    )
            }

            // party
            FormSection(tr(if (isPurchase) "সরবরাহকারী" else "গ্রাহক", if (isPurchase) "Supplier" else "Customer")) {
                // Shows the chosen party's name, or a "choose" prompt when it is blank. A tap
                // opens the party sheet.
                PartyField(
                    label = tr(
                        if (isPurchase) "সরবরাহকারী" else "গ্রাহক",
                        if (isPurchase) "Supplier" else "Customer"
                    ),
                    value = partyName.value, onPick = { partySheet.value = true }
                )
            }

            // products (sale/purchase/returns) — or a single description line
            if (hasItems) {
                // bnNum formats the count for the Bengali subtitle, and the English subtitle uses
                // the plain number.
                FormSection(tr("পণ্য", "Products"), subtitle = tr("${bnNum(s.cart.size)} টি যোগ করা হয়েছে", "${s.cart.size} added")) {
                    cartError?.let { AlertBanner(it) }
                    // The view-model callbacks take a cart index, and ProductControl binds each
                    // line's index into them.
                    ProductControl(
                        onPick = { productSheet.value = true },
                        onCustom = { customSheet.value = true },
                        cart = s.cart,
                        onQty = vm::updateQty,
                        onPrice = vm::updatePrice,
                        onRemove = vm::removeLine
                    )
                }
            } else {
                FormSection(tr("বিবরণ", "Description")) {
                    // The placeholder text depends on the transaction type, with a generic prompt
                    // for any type not listed.
                    val ph = when (type) {
                        "expense" -> tr("যেমন: দোকান ভাড়া", "e.g. Shop rent")
                        "liability" -> tr("যেমন: পাওনাদারের হিসাব", "e.g. Loan from supplier")
                        "asset_add" -> tr("যেমন: দোকানের র‍্যাক", "e.g. Shop rack")
                        "asset_sale" -> tr("যেমন: পুরনো ফ্রিজ", "e.g. Old fridge")
                        else -> tr("বিবরণ লিখুন", "Describe it")
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // This amount becomes the subtotal for amount-only types.
                        MoneyField(
                            value = amount.value, onChange = { amount.value = it },
                            label = "${trxLabel(type)} (৳)", error = amountError,
                        )
                        // The free description is stored in the category state, which is also what
                        // a loaded record's category fills.
                        AppField(
                            value = category.value, onValueChange = { category.value = it },
                            label = tr("বিবরণ", "Description"), placeholder = ph,
                            singleLine = false, maxLines = 2
                        )
                    }
                }
            }

            // payment
            FormSection(tr("পরিশোধ", "Payment")) {
                // Creates the payment-section holder with the shared state and current errors,
                // then calls its Content inside that receiver's scope.
                with(NewTransactionFormContent(discount, paidText, method, trxDate, note, discountError, paidError, isPurchase)) { Content() }
            }
            Spacer(Modifier.height(8.dp))
        }
    }

    // The sheet stays open only while partySheet is true, and onDismiss is what clears it.
    if (partySheet.value) {
        val isSupplier = isPurchase
        val onDismiss = { partySheet.value = false }
        // Selecting the null entry clears all three party states, turning the transaction into a
        // walk-in one.
        val onPick = { it: PartyDto? -> partyId.value = it?.id; partyName.value = it?.name ?: ""; pickedParty.value = it }
        // A null item is placed first so there is always a way back to no party. Each row's
        // subtitle joins whichever of identity, address and email are present with spaces.
        AppPickerSheet(
            title = tr(if (isSupplier) "সরবরাহকারী বেছে নিন" else "গ্রাহক বেছে নিন", if (isSupplier) "Choose supplier" else "Choose customer"),
            items = listOf<PartyDto?>(null) + s.parties,
            label = { it?.name ?: tr("— নগদ গ্রাহক —", "— Walk-in customer —") },
            onDismiss = onDismiss, onSelect = onPick,
            trailing = { it?.phone },
            subtitle = { it -> listOfNotNull(it?.identity, it?.address, it?.email).joinToString(" ") }
        )
    }
    // Each selection calls addToCart with the purchase flag.
    if (productSheet.value) {
        val products = s.products
        val onDismiss = { productSheet.value = false }
        // The sheet is not closed here; only onDismiss clears productSheet.
        val onPick = { it: ProductDto -> vm.addToCart(it, isPurchase) }
        AppPickerSheet(
            title = tr("পণ্য বেছে নিন", "Choose products"),
            items = products,
            label = { it.name },
            onDismiss = onDismiss, onSelect = onPick,
            trailing = {
                val price = toBdt(if (isPurchase) it.purchasePrice else it.salePrice)
                tr("$price · স্টক ${toQty(it.stockQty)}", "$price · stock ${toQty(it.stockQty)}")
            },
            emptyText = tr("কোনো পণ্য নেই", "No products")
        )
    }
    // The dialog closes only after a valid line has been passed to the view model; cancel closes
    // it without adding anything.
    if (customSheet.value) {
        CustomLineSheet(
            onDismiss = { customSheet.value = false },
            onAdd = { n, p, q -> vm.addCustomLine(n, p, q, isPurchase); customSheet.value = false }
        )
    }
}

/**
 * Dialog for adding a line that is not in the product list, by name, price and quantity.
 */
@Composable
private fun CustomLineSheet(onDismiss: () -> Unit, onAdd: (String, Double, Double) -> Unit) {
    // Quantity starts at "1". Price and quantity are parsed on every recomposition, and the field
    // errors appear only after the first press of Add.
    val cName = remember { mutableStateOf("") }
    val cPrice = remember { mutableStateOf("") }
    val cQty = remember { mutableStateOf("1") }
    val cTouched = remember { mutableStateOf(false) }
    val pV = cPrice.value.enDigits().toDoubleOrNull()
    val qV = cQty.value.enDigits().toDoubleOrNull()
    val nameErr = if (cTouched.value && cName.value.isBlank()) tr("নাম লিখুন", "Enter a name") else null
    val priceErr = if (cTouched.value && (pV == null || pV <= 0)) tr("মূল্য লিখুন", "Enter a price") else null
    val qtyErr = if (cTouched.value && (qV == null || qV <= 0)) tr("পরিমাণ লিখুন", "Enter a quantity") else null
    AkAlertDialog(
        onDismiss = onDismiss,
        confirm = {
            Button(onClick = {
                cTouched.value = true
                if (cName.value.isNotBlank() && (pV ?: 0.0) > 0 && (qV ?: 0.0) > 0) {
                    // The check just above ensures both values are non-null and positive when this
                    // line runs.
                    onAdd(cName.value, pV!!, qV!!)
                }
            }) { Text(tr("যোগ করুন", "Add")) }
        },
        dismiss = { TextButton(onClick = onDismiss) { Text(tr("বাতিল", "Cancel")) } },
        icon = "➕",
        title = { Text(tr("অন্য কিছু যোগ করুন", "Add a custom item")) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    tr("তালিকায় নেই এমন সার্ভিস বা জিনিস — নাম ও মূল্য লিখে সরাসরি যোগ করুন।", "Anything not in your list — type a name and price to add it directly."),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall
                )
                // Only the name and price are marked required, but quantity is still validated to
                // be above zero.
                AppField(cName.value, { cName.value = it }, tr("নাম", "Name"), placeholder = tr("যেমন: মোবাইল মেরামত", "e.g. Phone repair"), error = nameErr, required = true)
                AppField(cPrice.value, { cPrice.value = it }, tr("মূল্য (৳)", "Price (৳)"), placeholder = "0", error = priceErr, required = true, keyboardType = KeyboardType.Decimal)
                AppField(cQty.value, { cQty.value = it }, tr("পরিমাণ", "Quantity"), placeholder = "1", error = qtyErr, keyboardType = KeyboardType.Decimal)
            }
        }
    )
}

/**
 * Small bordered square button with a centered icon, used to step a quantity.
 */
@Composable
private fun StepperButton(icon: ImageVector, onClick: () -> Unit) {
    // The clip and clickable modifiers use the same rounded shape as the Surface, so the tap
    // ripple follows the rounded corners.
    val background = MaterialTheme.colorScheme.surface
    val outline = MaterialTheme.colorScheme.outlineVariant
    Surface(
        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(9.dp)).clickable(onClick = onClick),
        shape = RoundedCornerShape(9.dp),
        color = background,
        border = BorderStroke(1.dp, outline)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = emerald)
        }
    }
}

/**
 * Shows a single cart row with quantity and price controls, and a remove button.
 *
 * @param line a single item line already added to the cart
 * @param onQty called when quantity is being adjusted, passing the new quantity value
 * @param onPrice called when line price is being updated, passing the new price value
 * @param onRemove called when this line should be removed from the cart
 */
@Composable
fun CartLineCard(line: CartLine, onQty: (Double) -> Unit, onPrice: (Double) -> Unit, onRemove: () -> Unit) {
    // Typed text is shown while it still parses to the line's value, so a trailing dot is kept.
    val qtyText = remember { mutableStateOf(toQty(line.qty)) }
    // A zero price is shown as an empty field rather than "0".
    val priceText = remember { mutableStateOf(if (line.price == 0.0) "" else toQty(line.price)) }
    // Keeps the user's own text while it still parses to the line's current value, so "2." or
    // "1.50" stays as typed. If the value changes elsewhere, the formatted value is shown instead.
    // For example, from 1.5, pressing + makes it 2.5; "1.50" parses to 1.5, which differs, so
    // toQty(2.5) is displayed.
    val shownQty = if ((qtyText.value.sanitizeDecimal().toDoubleOrNull() ?: 0.0) == line.qty) qtyText.value else toQty(line.qty)
    val shownPrice = if ((priceText.value.sanitizeDecimal().toDoubleOrNull() ?: 0.0) == line.price) priceText.value
        else if (line.price == 0.0) "" else toQty(line.price)
    Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        Column(Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalArrangement = Arrangement.Top) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(line.product.name, style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(toBdt(line.total), style = MaterialTheme.typography.titleSmall, color = emerald)
                Spacer(Modifier.width(4.dp))
                Icon(
                    Icons.Default.Close,
                    contentDescription = tr("সরান", "Remove"),
                    modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onRemove).padding(5.dp),
                    tint = slate500
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Stepping down stops at 0 and does not remove the line.
                StepperButton(Icons.Default.Remove) { onQty((line.qty - 1).coerceAtLeast(0.0)) }
                OutlinedTextField(
                    value = shownQty, onValueChange = { qtyText.value = it.sanitizeDecimal(); onQty(it.sanitizeDecimal().toDoubleOrNull() ?: 0.0) },
                    modifier = Modifier.weight(1f).heightIn(min = 56.dp), textStyle = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = emerald)
                )
                // Stepping up adds one with no upper limit.
                StepperButton(Icons.Default.Add) { onQty(line.qty + 1) }
                OutlinedTextField(
                    value = shownPrice,
                    onValueChange = { priceText.value = it.sanitizeDecimal(); onPrice(it.sanitizeDecimal().toDoubleOrNull() ?: 0.0) },
                    modifier = Modifier.weight(1.4f).heightIn(min = 56.dp), textStyle = MaterialTheme.typography.bodyMedium,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = emerald),
                    prefix = { Text("৳ ") }
                )
            }
        }
    }
}

/**
 * A tappable date row (matches the form fields) that opens a calendar picker,
 * so the user never types a date. Emits the picked date as "YYYY-MM-DD".
 *
 * @param value the current date as "YYYY-MM-DD"
 * @param onPick called when the user confirms a date, passing the formatted value
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrxDateField(value: String, onPick: (String) -> Unit) {
    // Controls whether the calendar dialog is shown, and a tap on the row sets it.
    val showPicker = remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.Top) {
        FieldLabel(tr("তারিখ", "Date"), false)
        Surface(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable { showPicker.value = true },
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
        ) {
            Row(
                Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    toDisplayDate(value),
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f),
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Icon(
                    Icons.Default.DateRange, contentDescription = null,
                    modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
    if (showPicker.value) {
        // Parses the stored text as midnight UTC. Text that cannot be parsed gives null, and the
        // picker then opens with no date selected.
        val initMillis = remember(value) {
            runCatching {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(value)?.time
            }.getOrNull()
        }
        // The state is created inside the if block, so it is discarded when the dialog closes and
        // rebuilt from the current value the next time it opens.
        val pickerState = rememberDatePickerState(initialSelectedDateMillis = initMillis)
        DatePickerDialog(
            onDismissRequest = { showPicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { ms ->
                        onPick(SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms)))
                    }
                    showPicker.value = false
                }) { Text(tr("ঠিক আছে", "OK")) }
            },
            dismissButton = {
                TextButton(onClick = { showPicker.value = false }) { Text(tr("বাতিল", "Cancel")) }
            }
        ) { DatePicker(state = pickerState) }
    }
}

/** Read-only party row; a tap opens the party picker. */
@Composable
private fun PartyField(label: String, value: String, onPick: () -> Unit) {
    // Tapping anywhere on the row opens the picker, and the value cannot be typed.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onPick),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        // A blank value shows a grey prompt, lowercasing the label in the English prompt, for
        // example "Choose customer".
        Text(
            value.ifBlank { tr("$label বেছে নিন", "Choose ${label.lowercase()}") },
            Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
            color = if (value.isBlank()) slate500 else MaterialTheme.colorScheme.onSurface
        )
    }
}

/** Cart lines with their controls, and buttons to add a listed product or a custom line. */
@Composable
private fun ProductControl(
    onPick: () -> Unit,
    onCustom: () -> Unit,
    cart: List<CartLine>,
    onQty: (Int, Double) -> Unit,
    onPrice: (Int, Double) -> Unit,
    onRemove: (Int) -> Unit,
) {
    // Lines are drawn in cart order, and each card's callbacks capture that line's index.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        cart.forEachIndexed { i, line ->
            CartLineCard(line, onQty = { onQty(i, it) }, onPrice = { onPrice(i, it) }, onRemove = { onRemove(i) })
        }
        // "+ Product" opens the listed-product picker, and "+ Custom item" opens the dialog for
        // lines that are not in the list.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onPick, modifier = Modifier.weight(1f)) { Text(tr("+ পণ্য", "+ Product")) }
            TextButton(onClick = onCustom, modifier = Modifier.weight(1f)) { Text(tr("+ অন্য কিছু", "+ Custom item")) }
        }
    }
}
