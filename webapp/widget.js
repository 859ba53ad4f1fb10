// Functions of the form widgets (com.ibm.mwp.widget.taglib): the checks that the generated
// validation calls, and the Add and Remove buttons of a list of values. A list keeps its values,
// joined with '|', in the hidden field named as the list without the suffix '_selected'.
// nothingSelectedMsg, alreadyAddedMsg and invalidValueMsg are set by the form's script.

// The text without leading and trailing blanks.
function trim(str) {
    return str.replace(/^\s+|\s+$/g, '');
}

// Whether the field holds a whole number; an empty field passes (the required check reports it).
function isNumeric(fld) {
    var value = trim(fld.value);
    return value.length == 0 || /^[-+]?\d+$/.test(value);
}

// Whether the number of the field lies within min and max; the smallest and the largest int
// stand for no limit.
function isInRange(fld, min, max) {
    var value = trim(fld.value);
    if (value.length == 0) {
        return true;
    }
    var n = parseInt(value, 10);
    return (min == -2147483648 || n >= min) && (max == 2147483647 || n <= max);
}

// Adds the value of choice (a select or a text field) to the list selected.
function addSelected(choice, selected) {
    var value;
    var label;
    if (choice.options) {
        if (choice.selectedIndex < 0) {
            alert(nothingSelectedMsg);
            return;
        }
        value = choice.options[choice.selectedIndex].value;
        label = choice.options[choice.selectedIndex].text;
    } else {
        value = trim(choice.value);
        label = value;
    }
    if (trim(value).length == 0 || value.indexOf('|') >= 0) {
        alert(invalidValueMsg);
        return;
    }
    var values = [];
    for (var i = 0; i < selected.options.length; i++) {
        if (selected.options[i].value == value) {
            alert(alreadyAddedMsg);
            return;
        }
        values[values.length] = selected.options[i].value;
    }
    selected.options[selected.options.length] = new Option(label, value);
    values[values.length] = value;
    if (!choice.options) {
        choice.value = '';
    }
    selected.form.elements[selected.name.substring(0, selected.name.length - 9)].value = values.join('|');
}

// Removes the chosen value from the list selected.
function removeSelected(selected) {
    if (selected.selectedIndex < 0) {
        alert(nothingSelectedMsg);
        return;
    }
    selected.options[selected.selectedIndex] = null;
    var values = [];
    for (var i = 0; i < selected.options.length; i++) {
        values[values.length] = selected.options[i].value;
    }
    selected.form.elements[selected.name.substring(0, selected.name.length - 9)].value = values.join('|');
}
