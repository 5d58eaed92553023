/*
 * Builds a Compose page that walks the user through turning on USB debugging, and closes itself
 * once debugging is on. Each time the page resumes it asks WirelessDebugUtils whether ADB is
 * enabled; if it is, the page shows a toast and backs out of the host activity. The body shows a
 * title, an image, and a rounded card with a brand picker. Picking a brand swaps in that brand's
 * screenshot sequence. StepTextItem turns HTML step text into clickable text that opens settings
 * screens, and textStringResource turns a styled string resource into HTML that StepTextItem can
 * parse.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.mirotra.icebox.R
import moe.shizuku.manager.wireless_adb.util.PhoneBrandManager
import moe.shizuku.manager.wireless_adb.util.WirelessDebugUtils

@RequiresApi(Build.VERSION_CODES.R)
@Composable
@Preview
fun WirelessDebuggingUsbDebuggingPage() {
    val context = LocalContext.current
    // The key is a constant resource id, so recomposition never restarts the effect. The body runs
    // on every ON_RESUME, including when the user returns from Settings after switching debugging
    // on.
    LifecycleResumeEffect(R.id.usb_debugging_page) {
        // Comparing with == true treats any result other than true as not enabled, so the page
        // stays open in that case.
        if (WirelessDebugUtils.isAdbEnabled(context) == true) {
            Toast.makeText(context, context.getString(R.string.adb_already_enabled), Toast.LENGTH_SHORT).show()
            // Only an Activity context can be backed out of. With any other context the toast
            // still shows but the page stays visible.
            if (context is Activity) {
                context.onBackPressed()
            }

        }
        // LifecycleResumeEffect requires this block, and there is nothing to undo on pause or
        // disposal.
        onPauseOrDispose { }
    }
    // The button sits in bottomBar so it stays pinned while the column scrolls. innerPadding is
    // applied before verticalScroll, so the scroll viewport stops above the button. The top
    // padding comes after the scroll, so it scrolls away with the content.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = Color(ContextCompat.getColor(context, R.color.page_background)),
        bottomBar = {
            Button(
                onClick = {
                    context.startActivity(
                        WirelessDebugUtils.getSettingsIntent()
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color(ContextCompat.getColor(context, R.color.button_background))
                )
            ) {
                // The vertical text padding is what makes the button taller than its default
                // height.
                Text(
                    stringResource(R.string.open_settings),
                    modifier = Modifier.padding(vertical = 8.dp),
                    fontSize = 16.sp
                )
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(top = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title colour comes from an XML colour resource through ContextCompat rather than
            // from the Material theme, which matches the page background and button colours.
            Text(
                stringResource(R.string.usb_debugging_title),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color(ContextCompat.getColor(context, R.color.title_text)),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                modifier = Modifier.padding(bottom = 16.dp)
            )
            // animateContentSize animates the box's height over 240 ms whenever the measured size
            // of the image inside changes.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .animateContentSize(
                        animationSpec = tween(
                            durationMillis = 240
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // With Fit scaling, the drawable shrinks to fit the available width and keeps its
                // aspect ratio.
                Image(
                    alignment = Alignment.Center,
                    modifier = Modifier.padding(
                        bottom = 16.dp,
                        top = 16.dp
                    ),
                    contentScale = ContentScale.Fit,
                    painter = painterResource(id = R.drawable.usb),
                    contentDescription = null
                )
            }
            // The card uses the same button_background colour as the bottom button and is inset 16
            // dp from each screen edge, and its height follows the selector's content.
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(
                        shape = RoundedCornerShape(8.dp),
                        color = Color(ContextCompat.getColor(context, R.color.button_background))
                    )
            )
            {
                Column(
                ) {
                    // The card's height changes as different brands show different numbers of
                    // screenshots.
                    BrandSelectorWithScreenshots()
                }
            }
            // This spacer leaves a gap between the card and the pinned bottom button when the page
            // is scrolled to the end.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * ExposedDropdownMenuBox and its menuAnchor and exposedDropdownSize modifiers are experimental
 * Material 3 APIs, which is why the opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BrandSelectorWithScreenshots() {
    // getBrands must return at least one brand, because the first entry becomes the initial
    // selection.
    val brands = PhoneBrandManager.getBrands()
    // remember keeps these values across recompositions but not across configuration changes, so a
    // rotation resets the page to the first brand with the menu closed.
    var expanded by remember { mutableStateOf(false) }
    // Because remember has no key, the selection survives even if getBrands returns a different
    // list on a later recomposition.
    var selectedBrand by remember { mutableStateOf(brands[0]) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .animateContentSize(animationSpec = tween(durationMillis = 240)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 品牌选择下拉菜单
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth()
        ) {
            // 选择框
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp).copy(alpha = 0.2f),
                tonalElevation = 2.dp
            ) {
                // The field is read-only and acts as the menu anchor, so tapping it only toggles
                // expanded through onExpandedChange. It shows the localised name of the selected
                // brand.
                TextField(
                    value = stringResource(selectedBrand.nameResId),
                    onValueChange = { /* 不允许直接编辑 */ },
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    readOnly = true,
                    textStyle = LocalTextStyle.current.copy(fontWeight = FontWeight.Bold),
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
                    colors = ExposedDropdownMenuDefaults.textFieldColors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
            }

            // 下拉菜单
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.exposedDropdownSize(),
                containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp).copy(alpha = 0.2f)
                    .compositeOver(colorResource(R.color.page_background)),
            ) {
                // The current selection is left out of the menu, and the check uses equals. For
                // example, with brands A, B and C and B selected, the menu lists A then C.
                brands.filter { it != selectedBrand }.forEach { brand ->
                    DropdownMenuItem(
                        text = { Text(text = stringResource(brand.nameResId)) },
                        onClick = {
                            selectedBrand = brand
                            expanded = false
                        },
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                    )
                }
            }
        }
        // This spacer separates the picker from the first screenshot.
        Spacer(modifier = Modifier.height(16.dp))


        // Each image id gets its own Surface, in list order. An empty list leaves nothing below
        // the spacer, and a brand change makes the parent column animate to the new total height.
        selectedBrand.stepImageResIds.forEach { imageRes ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp)
                    .animateContentSize(animationSpec = tween(durationMillis = 240)),
                shape = MaterialTheme.shapes.medium
            ) {
                // The image fills the card width and keeps its aspect ratio, so tall screenshots
                // make the card longer rather than cropping.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Renders one instruction step whose HTML links open settings screens; the text takes its colour
 * from the surrounding content.
 */
@Composable
private fun StepTextItem(text: String) {
    val context = LocalContext.current
    // Keying remember on text means the HTML is parsed again only when the step text changes, not
    // on every recomposition.
    val item = remember(text) {
        AnnotatedString.fromHtml(
            text,
            linkStyles = TextLinkStyles(
                style = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)
            ),
            linkInteractionListener = {
                // The settings screen to open is picked by the link present in the step text
                if (text.contains("ibp://system_settings")) {
                    // The listener checks the whole step text, not the link that was clicked. If a
                    // text holds both schemes, every link opens system settings because that
                    // branch is tested first, and a link with neither scheme does nothing.
                    context.startActivity(
                        WirelessDebugUtils.getSettingsIntent()
                    )
                } else if (text.contains("ibp://developer_settings")) {
                    // This branch is reached only when the text lacks the system_settings link but
                    // contains the developer_settings one.
                    context.startActivity(
                        WirelessDebugUtils.getDeveloperSettingsIntent()
                    )
                }
            }
        )
    }
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .fillMaxWidth()
    ) {
        // LocalContentColor makes the step follow the content colour of whatever Surface encloses
        // it.
        Text(
            text = item,
            fontSize = 16.sp,
            style = TextStyle(color = LocalContentColor.current)

        )
    }
}

@Composable
@ReadOnlyComposable
private fun textStringResource(@StringRes id: Int): String {
    // getText keeps a resource's styling spans, which getString would remove.
    val text = LocalContext.current.getText(id)
    return if (text is Spanned) {
        // The consecutive-lines flag wraps each line of the styled text in its own paragraph
        // element. The result can then be parsed again by AnnotatedString.fromHtml with its
        // formatting kept.
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
    } else {
        // Text without spans needs no conversion and is returned as plain characters.
        text.toString()
    }
}
