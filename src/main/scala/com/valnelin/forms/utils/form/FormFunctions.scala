/*
 * Flattens a form's visible text into rows of three strings: block type, key and text. Separate
 * helpers build the rows for welcome screens, thank-you screens and single fields, each by
 * prepending to a local list. getAllTextAndBlockType joins these blocks by prepending them too,
 * then reverses the whole list once, so blocks come out in form order: welcome screens, then each
 * top-level field followed by its sub-fields, then thank-you screens. getAllText keeps only the
 * text column, and no state lives between calls.
 */
package com.valnelin.forms.utils.form

import com.valnelin.forms.utils.blocks.common.Common_.{FieldInProperty, Choice, Field, FieldCore, Form, ThankYouScreen, WelcomeScreen}

object FormFunctions extends Serializable {

    /**
     * Rows come back as button, description, title, because each is prepended. An absent optional
     * property adds no row, so the list holds one to three rows and always has a title.
     */
    def getWelcomeScreenTxt(welcomeScreen: WelcomeScreen):List[List[String]] = {

        var txt:List[List[String]] = List[List[String]]()

        txt = List("welcome_screens", "title", welcomeScreen.title ) :: txt

        if ( welcomeScreen.properties.description.isDefined) {
            txt = List("welcome_screens", "description",  welcomeScreen.properties.description.get ) :: txt
        }

        if ( welcomeScreen.properties.button_text.isDefined) {
            txt = List("welcome_screens", "button", welcomeScreen.properties.button_text.get) :: txt
        }

        txt

    }

    /**
     * Prepend order here is title, button, description, which differs from the welcome screen.
     * After the caller's final reverse, a thank-you screen reads title, button, description, while
     * a welcome screen reads title, description, button.
     */
    def getThankYouScreenTxt(thankYouScreen: ThankYouScreen):List[List[String]] = {

        var txt:List[List[String]] = List[List[String]]()

        txt = List("thankyou_screens", "title", thankYouScreen.title ) :: txt
        if (thankYouScreen.properties.button_text.isDefined) {
            txt = List("thankyou_screens", "button",  thankYouScreen.properties.button_text.get) :: txt
        }
        if (thankYouScreen.properties.description.isDefined) {
            txt = List("thankyou_screens", "description", thankYouScreen.properties.description.get) :: txt
        }

        txt
    }

    /**
     * The block type column is the field's type for a Field and is prefixed with "group-" for a
     * FieldInProperty. A type "x" therefore becomes "x" or "group-x", which keeps the two kinds
     * apart.
     */
    def getTFieldText(field: FieldCore):List[List[String]] = {
        var txt:List[List[String]] = List[List[String]]()

        field match {
            case field:  Field =>
                txt = List(s"${field.`type`}", "title", field.title ) :: txt

                // When properties is None, the field gives only its title row.
                if ( field.properties.isDefined) {
                    if (field.properties.get.description.isDefined) {
                        txt = List(s"${field.`type`}", "description", field.properties.get.description.get ) :: txt
                    }

                    if (field.properties.get.button_text.isDefined) {
                        txt = List(s"${field.`type`}", "button", field.properties.get.button_text.get) :: txt
                    }

                    if (field.properties.get.choices.isDefined) {
                        //keep track of the multi/dropdowns with for group of inputs
                        for ((choice: Choice, i: Int) <- field.properties.get.choices.get.zipWithIndex) {
                            txt = List(s"${field.`type`}", s"$i-label", choice.label) :: txt
                        }
                    }
                }
            case field:  FieldInProperty =>
                txt = List(s"group-${field.`type`}", "title", field.title ) :: txt

                if ( field.properties.isDefined) {
                    if (field.properties.get.description.isDefined) {
                        txt = List(s"group-${field.`type`}", "description", field.properties.get.description.get) :: txt
                    }

                    if (field.properties.get.button_text.isDefined) {
                        txt = List(s"group-${field.`type`}", "button", field.properties.get.button_text.get) :: txt
                    }

                    if (field.properties.get.choices.isDefined) {
                        //keep track of the multi/dropdowns with for group of inputs
                        for ((choice: Choice, i: Int) <- field.properties.get.choices.get.zipWithIndex) {
                            txt = List(s"group-${field.`type`}", s"$i-label", choice.label) :: txt
                        }
                    }
                }
        }



        txt
    }

    def getAllText(form: Form):List[String] = {

        // each entry is (block type, key, text); keep only the text
        getAllTextAndBlockType(form).map(e => e(2))
    }

    /**
     * All four cases run the same steps in the same order. They differ only in whether the welcome
     * and thank-you steps run, which depends on whether those Options are defined.
     */
    def getAllTextAndBlockType(form: Form):List[List[String]] = {

        var allText:List[List[String]] = List[List[String]]()

        (form.welcome_screen,form.thankyou_screens) match {
            case (Some(welcome),Some(thankYou)) => {
                welcome.foreach(w => allText = getWelcomeScreenTxt(w) ::: allText)
                form.fields.foreach(f => {
                    allText = getTFieldText(f) ::: allText
                    // Sub-fields are read one level deep only. Each is passed to getTFieldText,
                    // and its own nested fields are not visited.
                    if ( f.properties.isDefined && f.properties.get.fields.isDefined) {
                        f.properties.get.fields.get.foreach(ff => allText = getTFieldText(ff) ::: allText)
                    }
                })
                thankYou.foreach(w => allText = getThankYouScreenTxt(w) ::: allText)
                // A single reverse restores both block order and row order. For example, welcome
                // rows [button, description, title] plus field rows [button2, title2] give
                // [button2, title2, button, description, title] after prepending. Reversing that
                // yields [title, description, button, title2, button2].
                allText.reverse
            }
            case (None,Some(thankYou)) => {
                form.fields.foreach(f => {
                    allText = getTFieldText(f) ::: allText
                    if ( f.properties.isDefined && f.properties.get.fields.isDefined) {
                        f.properties.get.fields.get.foreach(ff => allText = getTFieldText(ff) ::: allText)
                    }
                })
                thankYou.foreach(w => allText = getThankYouScreenTxt(w) ::: allText)
                allText.reverse
            }
            case (Some(welcome),None) => {
               welcome.foreach(w => allText = getWelcomeScreenTxt(w) ::: allText)
                form.fields.foreach(f => {
                    allText = getTFieldText(f) ::: allText
                    if ( f.properties.isDefined && f.properties.get.fields.isDefined) {
                        f.properties.get.fields.get.foreach(ff => allText = getTFieldText(ff) ::: allText)
                    }
                })
                allText.reverse

            }
            // With no screens, the result holds only field and sub-field rows. A form with no
            // fields then gives an empty list.
            case (None,None) => {
                form.fields.foreach(f => {
                    allText = getTFieldText(f) ::: allText
                    if ( f.properties.isDefined && f.properties.get.fields.isDefined) {
                        f.properties.get.fields.get.foreach(ff => allText = getTFieldText(ff) ::: allText)
                    }
                })
                allText.reverse
            }
        }



    }

}
