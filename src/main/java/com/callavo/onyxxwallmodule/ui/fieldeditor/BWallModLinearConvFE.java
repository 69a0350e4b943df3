/*
 * Field editor for a linear conversion, showing scale and offset as text fields with labels on a
 * single row. Loading writes both numbers with BDouble.encode. Saving decodes both texts and
 * builds a new conversion through BWallModLinearConv.make. Typing in either field marks the editor
 * modified, and each field's action event is forwarded.
 */
package com.callavo.onyxxwallmodule.ui.fieldeditor;

import com.callavo.onyxxwallmodule.property.proxy.BWallModLinearConv;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
    handles setting the scale and offset when the conv Property is a linear converter
 */
@NiagaraType(
        agent=@AgentOn(
                types={"onyxxwallmodule:WallModLinearConv"},
                defaultAgent= AgentOn.Preference.NORMAL
        )
)

public class BWallModLinearConvFE
        extends BWbFieldEditor
{
    public Type getType()
    {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BWallModLinearConvFE.class);

    public BWallModLinearConvFE()
    {
        linkTo(scale, BTextField.textModified, setModified);
        linkTo(scale, BTextField.actionPerformed, actionPerformed);
        // Until a value is loaded, the fields show the defaults 1 and 0.
        offset = new BTextField("0", 10);
        linkTo(offset, BTextField.textModified, setModified);
        linkTo(offset, BTextField.actionPerformed, actionPerformed);

        // Four columns put both label and field pairs on one row.
        BGridPane grid = new BGridPane(4);
        grid.add("a", new BLabel("scale"));
        grid.add("b", scale);
        grid.add("c", new BLabel("offset"));
        grid.add("d", offset);
        setContent(grid);
    }

    protected void doSetReadonly(boolean readonly)
    {
        // Read-only blocks typing but still shows both numbers.
        scale.setEditable(!readonly);
        offset.setEditable(!readonly);
    }

    protected void doLoadValue(BObject value, Context cx)
    {
        BWallModLinearConv conv = (BWallModLinearConv)value;

        scale.setText(BDouble.encode(conv.getScale()));
        offset.setText(BDouble.encode(conv.getOffset()));
    }

    protected BObject doSaveValue(BObject value, Context cx)
            throws Exception
    {
        // The conversion is built only from the two texts. The value argument is not read.
        return BWallModLinearConv.make(BDouble.decode(scale.getText()),
                BDouble.decode(offset.getText()));
    }

//////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////

    BTextField scale = new BTextField("1", 10);
    // Created in the constructor with the default text "0".
    BTextField offset;
}
