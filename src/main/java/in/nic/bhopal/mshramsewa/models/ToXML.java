/*
 * Builds one XML string for uploading a saved survey from whichever parts it is given: a family, a
 * member, an occupation, lists of benefits, skills, RFC entries and photos, and a labour card.
 * convertToXml writes these in that fixed order inside a Survey root and skips each part that is
 * null. Every leaf value goes through element, which escapes XML special characters and drops
 * control characters. Each section writes only its own chosen subset of the model's fields.
 */
package in.nic.bhopal.mshramsewa.models;

import java.util.List;

/**
 * Writes one saved survey (a family, or a member with its records) as the upload service's XML.
 */
public class ToXML {
    /**
     * References are stored as given, lists included, so changes the caller makes to those lists
     * before convertToXml runs show up in the output.
     */
    private final Family family;
    private final Member member;
    private final Occupation occupation;
    private final List<Schemes> benefits;
    private final List<Skills> skills;
    private final List<RFC> rfcs;
    private final List<Photo> photos;
    private final LaborCard card;

    public ToXML(Family family, Member member, Occupation occupation, List<Schemes> benefits,
                 List<Skills> skills, List<RFC> rfcs, List<Photo> photos, LaborCard card) {
        this.family = family;
        this.member = member;
        this.occupation = occupation;
        this.benefits = benefits;
        this.skills = skills;
        this.rfcs = rfcs;
        this.photos = photos;
        this.card = card;
    }

    public String convertToXml() {
        StringBuilder xml = new StringBuilder();
        xml.append("<Survey>");
        // A null part leaves out its whole section, tags included; for example, a family-only
        // upload has no Member element.
        if (family != null) {
            xml.append("<Family>");
            element(xml, "familyID", family.familyID);
            element(xml, "statusId", family.statusId);
            element(xml, "imei", family.imei);
            element(xml, "lat", family.lat);
            element(xml, "longi", family.longi);
            element(xml, "surveyDate", family.surveyDate);
            element(xml, "surveyedBy", family.surveyedBy);
            element(xml, "remark", family.remark);
            xml.append("</Family>");
        }
        if (member != null) {
            xml.append("<Member>");
            element(xml, "memberID", member.memberID);
            element(xml, "familyID", member.familyID);
            element(xml, "name", member.name);
            // Primitive ints such as statusId are always written, as 0 when unset, because boxing
            // an int never gives null.
            element(xml, "statusId", member.statusId);
            element(xml, "surveyedBy", member.surveyedBy);
            element(xml, "surveyDate", member.surveyDate);
            element(xml, "remark", member.remark);
            element(xml, "aadhar", member.aadhar);
            element(xml, "mobileNumber", member.mobileNumber);
            xml.append("</Member>");
        }
        if (occupation != null) {
            xml.append("<Occupation>");
            element(xml, "memberId", occupation.memberId);
            element(xml, "id", occupation.id);
            element(xml, "majorOccuId", occupation.majorOccuId);
            element(xml, "minorOccuId", occupation.minorOccuId);
            element(xml, "remark", occupation.remark);
            xml.append("</Occupation>");
        }
        // A non-null but empty list still writes its wrapper, giving <Benefits></Benefits>; only a
        // null list leaves it out. Each element must be non-null, because its fields are read
        // directly.
        if (benefits != null) {
            xml.append("<Benefits>");
            for (Schemes scheme : benefits) {
                xml.append("<Scheme>");
                element(xml, "memberId", scheme.memberId);
                element(xml, "schemeID", scheme.schemeID);
                xml.append("</Scheme>");
            }
            xml.append("</Benefits>");
        }
        if (skills != null) {
            xml.append("<Skills>");
            for (Skills skill : skills) {
                xml.append("<Skill>");
                element(xml, "memberId", skill.memberId);
                element(xml, "skillID", skill.skillID);
                xml.append("</Skill>");
            }
            xml.append("</Skills>");
        }
        if (rfcs != null) {
            xml.append("<RFCs>");
            for (RFC rfc : rfcs) {
                xml.append("<RFC>");
                element(xml, "memberId", rfc.memberId);
                element(xml, "rfcID", rfc.rfcID);
                element(xml, "rfcValue", rfc.rfcValue);
                xml.append("</RFC>");
            }
            xml.append("</RFCs>");
        }
        if (photos != null) {
            xml.append("<Photos>");
            for (Photo photo : photos) {
                xml.append("<Photo>");
                element(xml, "memberId", photo.memberId);
                element(xml, "photoTypeId", photo.photoTypeId);
                element(xml, "extension", photo.extension);
                element(xml, "imei", photo.imei);
                // lat and longi are boxed doubles, so they appear in Java's default toString form,
                // for example 23.25, or 0.0 when unset.
                element(xml, "lat", photo.lat);
                element(xml, "longi", photo.longi);
                element(xml, "path", photo.path);
                xml.append("</Photo>");
            }
            xml.append("</Photos>");
        }
        if (card != null) {
            xml.append("<LaborCard>");
            element(xml, "memberId", card.memberId);
            element(xml, "cardTypeId", card.cardTypeId);
            element(xml, "cardNo", card.cardNo);
            element(xml, "issueDate", card.issueDate);
            xml.append("</LaborCard>");
        }
        xml.append("</Survey>");
        return xml.toString();
    }

    /**
     * Writes <name>value</name>, and a null value gives an empty element, so the tag is always
     * present. name is appended without escaping, so it must already be a valid tag name.
     */
    private static void element(StringBuilder xml, String name, Object value) {
        xml.append('<').append(name).append('>');
        if (value != null) {
            String text = value.toString();
            // Walks the text one char at a time and turns each of the five XML special characters
            // into its entity; for example, a&b is written as a&amp;b.
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                switch (c) {
                    case '&':
                        xml.append("&amp;");
                        break;
                    case '<':
                        xml.append("&lt;");
                        break;
                    case '>':
                        xml.append("&gt;");
                        break;
                    case '"':
                        xml.append("&quot;");
                        break;
                    case '\'':
                        xml.append("&apos;");
                        break;
                    default:
                        // Characters below 0x20 other than tab, newline and carriage return are
                        // dropped silently, because XML 1.0 cannot carry them; a remark with a
                        // form feed is sent without it. Characters at or above 0x20 pass through
                        // unchanged, including surrogate pairs.
                        if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                            xml.append(c);
                        }
                }
            }
        }
        xml.append("</").append(name).append('>');
    }
}
