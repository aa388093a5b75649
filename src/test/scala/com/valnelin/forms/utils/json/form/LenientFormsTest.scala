/*
 * Checks the lenient model in json.form, whose form members are all optional. It reads the shared
 * survey, collects the same texts as the strict model, writes back to an equal form, reads an
 * empty object, rejects a malformed section that is present, and collects the screens of a form
 * with no fields.
 */
package com.valnelin.forms.utils.json.form

import com.valnelin.forms.utils.SampleForms
import com.valnelin.forms.utils.json.blocks.common.Common_._
import org.junit.Assert._
import org.junit.Test
import play.api.libs.json.{JsError, JsPath, Json}

class LenientFormsTest {

  private def read(js: String): Form = Json.parse(js).as[Form](FormsReaders.formReader)

  @Test def readsAForm(): Unit = {
    val form = read(SampleForms.survey)
    // Members are Options here, and theme and _links stay wrapper objects rather than strings.
    assertEquals(Some("f1"), form.id)
    assertEquals(Some(Theme("t")), form.theme)
    assertEquals(Some(Links("d")), form.links)
    // fields is an Option of a list, so get comes before indexing; index 1 is the group.
    val group = form.fields.get(1)
    assertEquals(List("age", "city"), group.properties.get.fields.get.map(_.ref))
    assertEquals(Some(List(Choice(None, None, "Rome", None))), group.properties.get.fields.get(1).properties.get.choices)
  }

  @Test def collectsTextsWithBlockTypeAndKey(): Unit = {
    val form = read(SampleForms.survey)
    assertEquals(SampleForms.surveyTexts, FormFunctions.getAllTextAndBlockType(form))
    assertEquals(SampleForms.surveyTexts.map(_(2)), FormFunctions.getAllText(form))
  }

  @Test def writesAFormThatReadsBackEqual(): Unit = {
    val form = read(SampleForms.survey)
    val written = Json.toJson(form)(FormsWriters.formWriter)
    assertEquals(form, written.as[Form](FormsReaders.formReader))
    assertEquals(Some(true), form.fields.get.head.properties.get.supersized)
    assertEquals(Some(true), form.fields.get(1).properties.get.fields.get(1).properties.get.supersized)
    val field = (written \ "fields")(0)
    assertEquals(("Colour?", "colour"), ((field \ "title").as[String], (field \ "ref").as[String]))
  }

  @Test def readsAnEmptyObjectAsAFormOfAllNoneWithNoTexts(): Unit = {
    val form = read("{}")
    // All twelve members come back None, and a form with no sections yields no texts.
    assertEquals(Form(None, None, None, None, None, None, None, None, None, None, None, None), form)
    assertEquals(Nil, FormFunctions.getAllText(form))
  }

  @Test def failsOnAPresentButMalformedSection(): Unit = {
    val js = """{"fields": [{"id": "q", "title": "T", "ref": "r", "type": "dropdown",
               |  "properties": {"choices": [{"id": "c1"}]}}]}""".stripMargin
    val errors = Json.parse(js).validate[Form](FormsReaders.formReader).asInstanceOf[JsError].errors
    // A missing section is allowed, but a present one is read fully: the choice lacks label,
    // giving one error at its full path.
    assertEquals(List(JsPath \ "fields" \ 0 \ "properties" \ "choices" \ 0 \ "label"), errors.map(_._1).toList)
  }

  @Test def collectsScreensOfAFormWithoutFields(): Unit = {
    // A welcome screen with empty properties gives only its title, and a thank-you screen with
    // just button_text gives its title, then its button.
    val js = """{"welcome_screens": [{"ref": "w", "title": "Hello", "properties": {}}],
               | "thankyou_screens": [{"ref": "t", "title": "Thanks", "properties": {"button_text": "Again"}}]}""".stripMargin
    assertEquals(
      List(List("welcome_screens", "title", "Hello"), List("thankyou_screens", "title", "Thanks"), List("thankyou_screens", "button", "Again")),
      FormFunctions.getAllTextAndBlockType(read(js)))
  }
}
